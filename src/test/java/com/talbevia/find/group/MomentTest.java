/*
 * Robolectric tests for a moment's profile screen and an experience card: liking, collecting,
 * commenting with and without a picture, replying, the reply screen, and the action sheets that
 * differ by user role. openMoment starts MomentProfileActivity by id and waits for both the moment
 * and its first page. head binds the first cell, and send fills and sends the comment editor that
 * a tap opened. Tests switch users by logging out and calling logIn, which waits for the session
 * user. Each screen change is cross-checked through GroupApi or UserApi, so a test proves the
 * change was stored, not only shown.
 */
package com.talbevia.find.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.CommentItemCell;
import com.talbevia.find.common.cell.ExperienceHeadCell;
import com.talbevia.find.common.cell.MomentHeadCell;
import com.talbevia.find.common.dialog.ExperienceActionDialog;
import com.talbevia.find.common.dialog.MomentActionDialog;
import com.talbevia.find.common.dialog.ReportDialog;
import com.talbevia.find.common.domain.NewMainItem;
import com.talbevia.find.group.view.CommentProfileActivity;
import com.talbevia.find.group.view.ExperienceProfileActivity;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.Comment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.login.UserSession;

/** a moment and its comments, an experience card, comment and reply. */
@RunWith(RobolectricTestRunner.class)
public class MomentTest {

    /**
     * Runs once before the tests of this class, while fresh resets state around each test.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Marked as both Before and After, so each test starts and ends from a reset state.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** Opens the moment the way a goto or a cell does: MomentProfileActivity.start by id. */
    private static MomentProfileActivity openMoment(long id) {
        // Passes null as the third argument, then builds the activity from the intent that start
        // fired.
        MomentProfileActivity.start(AppHost.app(), id, null);
        MomentProfileActivity screen = AppHost.launch(AppHost.nextStarted());
        // Both the moment and a first page of comments must have loaded before a test reads any
        // cell.
        AppHost.waitFor("the moment", () -> screen.currentMoment != null && screen.pageNum > 0);
        return screen;
    }

    /**
     * Collects visible texts of every adapter position in order, for screens that extend
     * BaseListActivity.
     */
    private static List<String> texts(BaseListActivity screen) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < screen.adapter.getItemCount(); i++) {
            out.addAll(AppHost.visibleTexts(AppHost.bindCell(screen.adapter, screen.recyclerView, i)));
        }
        return out;
    }

    /**
     * Position 0 is the head cell, which holds the moment or experience itself, and action buttons
     * are looked up on it.
     */
    private static View head(BaseListActivity screen) {
        return AppHost.bindCell(screen.adapter, screen.recyclerView, 0);
    }

    /** Writes the comment on the screen the app opened and sends it. */
    private static void send(Activity from, String text) {
        // Requires the last tap on from to have started PublishCommentActivity, otherwise follow
        // has nothing to return.
        PublishCommentActivity publish = AppHost.follow(from);
        ((EditText) publish.findViewById(R.id.edit_moment)).setText(text);
        publish.findViewById(R.id.send).performClick();
        // The editor finishing is taken as the end of the send.
        AppHost.waitFor("the comment sent", publish::isFinishing);
    }

    /**
     * After loginAs, waits until app.core.UserSession.user is set. The return value is not used by
     * callers.
     */
    private static boolean logIn(String mobile) {
        AppHost.loginAs(mobile);
        return AppHost.waitFor("the user's roles", () -> app.core.UserSession.user != null);
    }

    @Test
    public void momentTakesLikeCollectCommentAndReply() {
        logIn("13800000003");
        MomentProfileActivity screen = openMoment(302);
        assertTrue(screen.adapter.getModel(0) instanceof MomentHeadCell);
        View head = head(screen);
        assertTrue(AppHost.visibleTexts(head).contains("装修第十天：开槽布线，横平竖直"));
        // The count is taken before the click, so the check below expects exactly one more like.
        int likes = screen.currentMoment.getLikeCount();

        head.findViewById(R.id.like).performClick();
        head.findViewById(R.id.collection).performClick();
        // The wait is on the favorite flag alone; the like is asserted once that has come back.
        AppHost.waitFor("like and collect", () -> GroupApi.getInstance().getMoment(302).getFavorite() == 1);
        assertEquals(1, GroupApi.getInstance().getMoment(302).getIsLike());
        assertEquals(likes + 1, GroupApi.getInstance().getMoment(302).getLikeCount());

        // a comment, shown under the head at once, and counted by the head
        int comments = screen.currentMoment.getCommentCount();
        // The edit bar opens the comment editor, which send then fills and submits.
        screen.findViewById(R.id.edit_bar).performClick();
        send(screen, "开槽深度有讲究吗");
        // The new comment sits at position 1, right under the head, with no reload of the screen.
        CommentItemCell added = (CommentItemCell) screen.adapter.getModel(1);
        assertEquals("开槽深度有讲究吗", added.getComment().getContent());
        assertEquals(comments + 1, screen.currentMoment.getCommentCount());
        List<Comment> kept = GroupApi.getInstance().getComments(302, 0, 20, new AtomicBoolean());
        // The API also returns the new comment first on the first page of comments for moment 302.
        assertEquals("开槽深度有讲究吗", kept.get(0).getContent());

        // the owner replies to it by tapping the comment
        UserSession.getInstance().logout();
        // Switches user while the same screen stays open, so the next tap acts as the second user.
        logIn("13800000004");
        // Tapping the comment cell opens a reply, with the hint naming the comment's author.
        AppHost.bindCell(screen.adapter, screen.recyclerView, 1).performClick();
        PublishCommentActivity reply = AppHost.follow(screen);
        assertEquals("回复林医生", reply.edit_moment.getHint().toString());
        reply.edit_moment.setText("一般两厘米");
        reply.findViewById(R.id.send).performClick();
        AppHost.waitFor("the reply sent", reply::isFinishing);
        Comment thread = GroupApi.getInstance().getComments(302, 0, 20, new AtomicBoolean()).get(0);
        // The reply is stored as the first sub-moment of the first comment.
        assertEquals("一般两厘米", thread.getSubMoments().get(0).getContent());
    }

    @Test
    public void manyRepliesOpenTheReplyScreen() throws Exception {
        logIn("13800000005");
        for (int i = 1; i <= 3; i++) {
            // Posts three replies to comment 601 through GroupApi before the screen opens, so it
            // has several replies to expand.
            GroupApi.getInstance().comment(6, 0, 301, 601, "回复" + i, null);
        }
        MomentProfileActivity screen = openMoment(301);
        // row stays -1 if no cell holds comment 601. If there are several matches, the last one
        // wins.
        int row = -1;
        for (int i = 0; i < screen.adapter.getItemCount(); i++) {
            if (screen.adapter.getModel(i) instanceof CommentItemCell
                    && ((CommentItemCell) screen.adapter.getModel(i)).getComment().getId() == 601) {
                row = i;
            }
        }
        View cell = AppHost.bindCell(screen.adapter, screen.recyclerView, row);
        // comment_expand on that cell opens CommentProfileActivity for its replies.
        cell.findViewById(R.id.comment_expand).performClick();
        CommentProfileActivity replies = AppHost.follow(screen);
        List<String> texts = texts(replies);
        assertTrue(texts.contains("太美了，求路线！"));
        // Checked against the joined string of all texts rather than as whole entries.
        assertTrue(texts.toString().contains("回复3"));
        assertTrue(texts.toString().contains("318国道一路向西就行"));
        // a reply written there shows at once, as the screen shows its replies
        AppHost.bindCell(replies.adapter, replies.recyclerView, 1).performClick();
        // Tapping cell 1 on the reply screen opens the editor, which send fills and submits.
        send(replies, "谢谢分享");
        CommentItemCell added = (CommentItemCell) replies.adapter.getModel(1);
        assertEquals("谢谢分享", added.getComment().getContent());
        // subjectId must equal 6, the first argument passed to comment above.
        assertEquals(6, added.subjectId);
    }

    @Test
    public void actionSheetsFollowTheUsersRole() {
        // anyone may report
        logIn("13800000003");
        MomentProfileActivity screen = openMoment(302);
        head(screen).findViewById(R.id.more).performClick();
        MomentActionDialog actions = (MomentActionDialog) AppHost.showingDialog();
        // For this user the best and hide items are hidden, and only report remains.
        assertEquals(View.GONE, actions.bestMoment.getVisibility());
        assertEquals(View.GONE, actions.hideMoment.getVisibility());
        actions.findViewById(R.id.reportMoment).performClick();
        ReportDialog report = (ReportDialog) AppHost.showingDialog();
        report.findViewById(R.id.report_ad).performClick();
        // The report ends when the latest toast reads 操作成功. String.valueOf turns a missing toast
        // into the text null, so equals cannot throw.
        AppHost.waitFor("the report", () -> "操作成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Closes the open screens and dialogs before switching to the admin.
        AppHost.closeAll();

        // an admin marks it best, then hides it from the feeds
        UserSession.getInstance().logout();
        logIn("13800000001");
        screen = openMoment(302);
        View head = head(screen);
        head.findViewById(R.id.more).performClick();
        actions = (MomentActionDialog) AppHost.showingDialog();
        // For the admin, the best item is visible.
        assertEquals(View.VISIBLE, actions.bestMoment.getVisibility());
        actions.bestMoment.performClick();
        // label is taken from the same head view, which the best action is expected to update in
        // place.
        View label = head.findViewById(R.id.label);
        AppHost.waitFor("best", () -> label.getVisibility() == View.VISIBLE);
        assertEquals(1, GroupApi.getInstance().getMoment(302).getIsBest());
        head.findViewById(R.id.more).performClick();
        ((MomentActionDialog) AppHost.showingDialog()).hideMoment.performClick();
        // Hidden means that no item among the first 50 recommended feeds holds moment 302. The
        // moment itself must still load from GroupApi afterwards.
        AppHost.waitFor("hidden", () -> {
            for (NewMainItem item : UserApi.getInstance().getNewMainRecommendFeeds(0, 50, new AtomicBoolean())) {
                if (item.momentDto.getId() == 302) {
                    return false;
                }
            }
            return true;
        });
        assertNotNull(GroupApi.getInstance().getMoment(302));
    }

    @Test
    public void experienceCardTakesLikeCommentAndAdminBest() {
        logIn("13800000001");
        // Starts the card by id, and the activity is then built from the intent that start fired.
        ExperienceProfileActivity.start(AppHost.app(), 404L);
        ExperienceProfileActivity screen = AppHost.launch(AppHost.nextStarted());
        // Both the card and its first page must be loaded before the head is read.
        AppHost.waitFor("the card", () -> screen.currentExperience != null && screen.pageNum > 0);
        assertTrue(screen.adapter.getModel(0) instanceof ExperienceHeadCell);
        View head = head(screen);
        List<String> texts = AppHost.visibleTexts(head);
        assertTrue(texts.contains("老房翻新第三周：水电"));
        // The head shows the pain-point text with its 痛点 prefix.
        assertTrue(texts.contains("痛点: 铝线全部换成铜线。"));

        head.findViewById(R.id.like).performClick();
        // Waits until GroupApi reports the like on experience 404.
        AppHost.waitFor("the like", () -> GroupApi.getInstance().getExperience(404).getIsLike() == 1);
        head.findViewById(R.id.more).performClick();
        ExperienceActionDialog actions = (ExperienceActionDialog) AppHost.showingDialog();
        // hotMoment in the experience action sheet marks the card best, which is checked through
        // GroupApi.
        actions.findViewById(R.id.hotMoment).performClick();
        AppHost.waitFor("best", () -> GroupApi.getInstance().getExperience(404).getIsBest() == 1);

        screen.findViewById(R.id.edit_bar).performClick();
        // The comment goes through the same editor and send path as a moment comment.
        send(screen, "换铜线花了多少钱");
        assertEquals("换铜线花了多少钱", ((CommentItemCell) screen.adapter.getModel(1)).getComment().getContent());
        // The first comment stored for experience 404 must be the one just sent.
        assertEquals("换铜线花了多少钱",
                GroupApi.getInstance().getComments(10, 404, 0, 20, new AtomicBoolean()).get(0).getContent());
        // Sending a comment returns to the card screen rather than closing it.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void commentWithAPictureShowsItUnderTheComment() throws Exception {
        logIn("13800000003");
        MomentProfileActivity screen = openMoment(302);
        screen.findViewById(R.id.edit_bar).performClick();
        PublishCommentActivity publish = AppHost.follow(screen);
        // a picture from the gallery, as the picker hands it back
        publish.imageLayout.addViews[0].performClick();
        // Answers the picker intent started by the add button with a single path under the key
        // data.
        java.util.ArrayList<String> paths = new java.util.ArrayList<>(List.of(PublishTest.picture("comment.png")));
        org.robolectric.Shadows.shadowOf(publish).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("data", paths));
        publish.edit_moment.setText("我家也是这样开槽的");
        publish.findViewById(R.id.send).performClick();
        AppHost.waitFor("the comment sent", publish::isFinishing);

        // the comment shows its picture under it, at once and when the moment is opened again
        View added = AppHost.bindCell(screen.adapter, screen.recyclerView, 1);
        // The picture area shows on the new cell right after sending, before any reload.
        assertEquals(View.VISIBLE, added.findViewById(R.id.imageLayout).getVisibility());
        // Opening the moment again builds a new screen, so the attachment must come from the
        // stored comment.
        MomentProfileActivity again = openMoment(302);
        CommentItemCell kept = (CommentItemCell) again.adapter.getModel(1);
        assertEquals("我家也是这样开槽的", kept.getComment().getContent());
        // Exactly one attachment is stored with the comment.
        assertEquals(1, kept.getComment().getAttachments().size());
        View shown = AppHost.bindCell(again.adapter, again.recyclerView, 1);
        // The reopened cell also shows its picture area.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.imageLayout).getVisibility());
    }
}
