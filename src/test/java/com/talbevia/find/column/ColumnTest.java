/*
 * Covers the column list and a single column's page. fresh wraps the HTTP client so each request
 * body sent to the c-videoLog path is copied into videoLogs, which lets the main test see the
 * start and end logs of a played video; restore puts the original client back. The main test opens
 * column 801 at its second video as a guest and logs in through the login dialog raised by the
 * try-out button. It then likes, collects, un-collects and comments, checking both the views and
 * the server's data through ColumnApi and GroupApi. The other tests open a column from a goto with
 * an emptied cache and follow the float banner.
 */
package com.talbevia.find.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnListActivity;
import com.talbevia.find.column.view.ColumnProfileActivity;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.api.ColumnApi;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.ColumnImageCell;
import com.talbevia.find.common.cell.ColumnPreviewCell;
import com.talbevia.find.common.cell.CommentItemCell;
import com.talbevia.find.common.dialog.ColumnExpDialog;
import com.talbevia.find.common.dialog.ColumnRuleDialog;
import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.find.stub.ApiStubServer;
import com.talbevia.framework.domain.Column;
import com.talbevia.framework.domain.Comment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.http.HttpRequester;
import app.login.LoginDialog;
import app.login.UserSession;

/** the column square, one column's page and what a user does there. */
@RunWith(RobolectricTestRunner.class)
public class ColumnTest {

    /**
     * The client as it was before fresh replaced it, kept so restore can put it back.
     */
    private OkHttpClient network;
    /** The bodies of the video logs the app sent. */
    private final List<String> videoLogs = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
        network = HttpRequester.CLIENT;
        HttpRequester.CLIENT = network.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/column/v1/c-videoLog")) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                videoLogs.add(body.readUtf8());
            }
            return chain.proceed(chain.request());
        }).build();
    }

    @After
    public void restore() {
        HttpRequester.CLIENT = network;
        AppHost.reset();
    }

    /** The view of the list's row at pos, as laid out on the screen. */
    static View row(RecyclerView list, int pos) {
        // Scrolling and idling first let the list lay out the row; a position with no laid-out
        // holder makes row return null.
        list.scrollToPosition(pos);
        AppHost.idle(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    /** Logs in through the login dialog's phone tab, as a user does. */
    static void logInThroughDialog(Dialog dialog, String mobile) {
        dialog.findViewById(R.id.phoneTab).performClick();
        ((EditText) dialog.findViewById(R.id.et_phone_num)).setText(mobile);
        dialog.findViewById(R.id.tv_get_code).performClick();
        // The code is read back from ApiStubServer for this mobile instead of from an SMS; waitFor
        // hands it over once the tv_get_code request has reached the server.
        String code = AppHost.waitFor("the SMS code", () -> ApiStubServer.verificationCode(mobile));
        ((EditText) dialog.findViewById(R.id.et_verify_code)).setText(code);
        dialog.findViewById(R.id.phoneLogin).performClick();
        // Waits for the session to be logged in, then idles so work posted after the login runs
        // before the caller taps again.
        AppHost.waitFor("the login", () -> UserSession.getInstance().isLoggedIn());
        AppHost.idle(0);
    }

    @Test
    public void aGuestOpensAColumnLogsInThenLikesCollectsCommentsAndApplies() throws Exception {
        // The view count of column 801's video at index 1 before playing, compared later to show
        // that a view was counted.
        int views = ColumnApi.getInstance().getColumn(801).getVlist().get(1).getViews();
        ColumnListActivity list = AppHost.launch(new Intent(AppHost.app(), ColumnListActivity.class));
        // At least five items: the two top cells checked below, followed by the columns.
        AppHost.waitFor("the columns", () -> list.adapter.getItemCount() >= 5);
        // the apply banner, the coming column, then the columns
        assertTrue(list.adapter.getModel(0) instanceof ColumnImageCell);
        assertTrue(list.adapter.getModel(1) instanceof ColumnPreviewCell);
        View floatLayout = list.findViewById(R.id.floatLayout);
        AppHost.waitFor("the float banner", () -> floatLayout.getVisibility() == View.VISIBLE);

        // the first column's second video opens the column at that video
        View column = row(list.recyclerView, 2);
        assertTrue(AppHost.visibleTexts(column).contains("装修避坑指南"));
        column.findViewById(R.id.videoLayout1).performClick();
        ColumnProfileActivity profile = AppHost.follow(list);
        assertEquals(801L, profile.columnId);
        // playIndex 1 is the second video, the one behind videoLayout1.
        assertEquals(1, profile.playIndex);
        // commentTitleCell is set once the column has loaded.
        AppHost.waitFor("the column", () -> profile.commentTitleCell != null);
        View head = row(profile.recyclerView, 0);
        assertTrue(AppHost.visibleTexts(head).contains("装修避坑指南"));

        // a guest who wants to try the column is asked to log in first
        head.findViewById(R.id.columnExp).performClick();
        Dialog login = AppHost.showingDialog();
        assertTrue(login instanceof LoginDialog);
        logInThroughDialog(login, "13800000001");
        // Tapped again after the login, the same button shows the rule dialog instead of the
        // login.
        head.findViewById(R.id.columnExp).performClick();
        Dialog rule = AppHost.showingDialog();
        assertTrue(rule instanceof ColumnRuleDialog);
        assertEquals("报名后可免费体验一期节目", ((TextView) rule.findViewById(R.id.ruleContent)).getText().toString());
        rule.findViewById(R.id.ruleGoto).performClick();
        AppHost.waitFor("the try-out notice", () -> ShadowDialog.getLatestDialog() instanceof ColumnExpDialog);
        // The try-out is recorded in two places: the button is selected, and the server's column
        // reports isExperience 1.
        assertTrue(head.findViewById(R.id.columnExp).isSelected());
        assertEquals(1, ColumnApi.getInstance().getColumn(801).getIsExperience());

        // like and collect
        profile.like.performClick();
        AppHost.waitFor("the like", () -> profile.like.isSelected());
        assertEquals("1人点赞", profile.like.getText().toString());
        profile.collection.performClick();
        AppHost.waitFor("the collect", () -> profile.collection.isSelected());
        assertEquals("1人收藏", profile.collection.getText().toString());
        Column kept = ColumnApi.getInstance().getColumn(801);
        assertEquals(1, kept.getIsLike());
        assertEquals(1, kept.getFavorite());
        // and un-collect
        profile.collection.performClick();
        AppHost.waitFor("the un-collect", () -> !profile.collection.isSelected());
        assertEquals("0人收藏", profile.collection.getText().toString());

        // a comment goes to the video shown and comes first under the title
        profile.findViewById(R.id.comment).performClick();
        assertEquals(View.VISIBLE, profile.commonInput.getVisibility());
        profile.commonInput.commonEditText.setText("水电验收学到了");
        profile.commonInput.sendBtn.performClick();
        // Waits until adapter position 2 holds a CommentItemCell whose row shows the new text.
        AppHost.waitFor("the comment", () -> profile.adapter.getModel(2) instanceof CommentItemCell
                && AppHost.visibleTexts(row(profile.recyclerView, 2)).contains("水电验收学到了"));
        // Reads the comments straight from GroupApi with 12 and 8012; 8012 is also the id the
        // video logs below are matched on.
        List<Comment> onVideo = GroupApi.getInstance().getCommentsV2(12, 8012, 0, 20, new AtomicBoolean(), new StringBuilder());
        assertEquals("水电验收学到了", onVideo.get(0).getContent());

        // the video shown plays after a while: the start is logged and the view counted
        row(profile.recyclerView, 0);
        AppHost.idle(3000);
        AppHost.waitFor("the view", () -> ColumnApi.getInstance().getColumn(801).getVlist().get(1).getViews() > views);
        // The start log is a body with "status":0 and 8012; the end log after leaving the page
        // carries "status":1.
        assertTrue(videoLogs.stream().anyMatch(b -> b.contains("\"status\":0") && b.contains("8012")));
        // leaving the page ends it
        AppHost.closeAll();
        AppHost.waitFor("the end log", () -> videoLogs.stream().anyMatch(b -> b.contains("\"status\":1") && b.contains("8012")));
    }

    @Test
    public void aGotoOpensAColumnNotCached() {
        // Evicting cacheMap makes the goto load column 801 from the server instead of from a
        // cached object.
        DataCache.cacheMap.evictAll();
        GotoExecutor.execute(AppHost.app(), GotoExecutor.KEY_COLUMN_PROFILE, 801L);
        ColumnProfileActivity profile = AppHost.launch(AppHost.nextStarted());
        // A pageNum above 0 shows that the first comment page has loaded.
        AppHost.waitFor("the comments", () -> profile.pageNum > 0);
        assertTrue(AppHost.visibleTexts(row(profile.recyclerView, 0)).contains("装修避坑指南"));
    }

    @Test
    public void theFloatBannerOpensWhatItLinksTo() {
        ColumnListActivity list = AppHost.launch(new Intent(AppHost.app(), ColumnListActivity.class));
        View floatLayout = list.findViewById(R.id.floatLayout);
        AppHost.waitFor("the float banner", () -> floatLayout.getVisibility() == View.VISIBLE);
        floatLayout.performClick();
        assertEquals(WebViewActivity.class, AppHost.follow(list).getClass());
        // closing it only hides it
        floatLayout.findViewById(R.id.floatClose).performClick();
        assertEquals(View.GONE, floatLayout.getVisibility());
    }
}
