/*
 * Exercises a topic campaign against the AppHost server. It covers the campaign head, its ranked
 * and latest tabs, a single vote on one feed, publishing one's own feed with a picture, and
 * commenting on a feed. Helpers open the campaign and wait until it has both tabs, switch to a tab
 * and wait for that page's first load, and collect the feed ids of a list in adapter order. Each
 * test checks the screens first and then reads the same data back through the API, so both the
 * view and the server side are covered.
 */
package com.talbevia.find.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.api.TopicApi;
import com.talbevia.find.common.cell.CommentItemCell;
import com.talbevia.find.common.cell.TopicMomentCell;
import com.talbevia.find.common.cell.TopicMomentHeadCell;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.topic.view.ActivityTopicProfileActivity;
import com.talbevia.find.topic.view.PublishTopicMomentActivity;
import com.talbevia.find.topic.view.TopicFeedProfileActivity;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.domain.TopicFeed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.login.LoginDialog;

/** a topic campaign: its head, ranked and latest feeds, a vote, a feed published, a feed and its comments. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Runs once for the class so that all tests share the one AppHost server.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Runs before and after each test, so votes, feeds and comments from one test do not reach the
     * next.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    private static ActivityTopicProfileActivity openCampaign() {
        // start only fires the intent; nextStarted takes it and launch brings the screen up.
        ActivityTopicProfileActivity.start(AppHost.app());
        ActivityTopicProfileActivity campaign = AppHost.launch(AppHost.nextStarted());
        // Both the topic and exactly two tabs are required, because page() is called with indexes
        // 0 and 1.
        AppHost.waitFor("the campaign", () -> campaign.currentTopic != null && campaign.tabs.size() == 2);
        return campaign;
    }

    private static BaseListTabOptionFragment<?> page(BaseScrollTabGroupActivity screen, int index) {
        screen.tabLayout.getTabAt(index).select();
        // Fifty rounds of idle(20), each followed by computeScroll, drive the pager's scroll
        // toward the selected page before its fragment is looked up.
        for (int i = 0; i < 50; i++) {
            AppHost.idle(20);
            screen.viewPager.computeScroll(); // the frames a device would draw while the pager settles
        }
        // The supplier gives null until the fragment at index is a list fragment with pageNum
        // above 0, meaning its first page has loaded; that fragment is then returned.
        return AppHost.waitFor("tab " + index, () -> {
            Object f = screen.fragments.get(index);
            return f instanceof BaseListTabOptionFragment && ((BaseListTabOptionFragment<?>) f).pageNum > 0
                    ? (BaseListTabOptionFragment<?>) f : null;
        });
    }

    private static List<Long> feedIds(BaseListTabOptionFragment<?> page) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            Object cell = page.adapter.getModel(i);
            // Feeds arrive as TopicMomentCell or TopicMomentNewCell and both yield their moment's
            // id, except a TopicMomentCell marked isExample, which is left out.
            if (cell instanceof TopicMomentCell && !((TopicMomentCell) cell).isExample) {
                ids.add(((TopicMomentCell) cell).getMoment().getId());
            } else if (cell instanceof com.talbevia.find.common.cell.TopicMomentNewCell) {
                ids.add(((com.talbevia.find.common.cell.TopicMomentNewCell) cell).getMoment().getId());
            }
        }
        return ids;
    }

    @Test
    public void campaignRanksByVotesListsTheLatestAndTakesOneVote() {
        AppHost.loginAs("13800000003");
        ActivityTopicProfileActivity campaign = openCampaign();
        assertEquals("晒晒我的新家", campaign.topicName.getText().toString());
        assertTrue(campaign.joinCountView.getText().toString().endsWith("3人参与"));

        BaseListTabOptionFragment<?> rank = page(campaign, 0);
        // Waits until the rank fragment has its exampleCell so the rows are complete before ids
        // are read; feedIds skips that example row.
        AppHost.waitFor("the example feed", () -> ((com.talbevia.find.topic.view.TopicRankFragment) rank).exampleCell != null);
        // The ranked tab gives 901, 903, 902 while the latest tab gives 903, 902, 901, so the two
        // tabs order the same three feeds differently.
        assertEquals(List.of(901L, 903L, 902L), feedIds(rank));
        BaseListTabOptionFragment<?> latest = page(campaign, 1);
        assertEquals(List.of(903L, 902L, 901L), feedIds(latest));

        // a vote for the third
        int at = -1;
        // Finds the adapter position of feed 902; at stays -1 when no row holds it.
        for (int i = 0; i < rank.adapter.getItemCount(); i++) {
            if (rank.adapter.getModel(i) instanceof TopicMomentCell
                    && ((TopicMomentCell) rank.adapter.getModel(i)).getMoment().getId() == 902) {
                at = i;
            }
        }
        TextView ding = AppHost.bindCell(rank.adapter, rank.recyclerView, at).findViewById(R.id.ding);
        // The ding label is 顶, two spaces, then the vote count: 5 before the tap and 6 after it.
        assertEquals("顶  5", ding.getText().toString());
        ding.performClick();
        // isSelected turns true once the vote is taken, so the count is read only after that.
        AppHost.waitFor("the vote", ding::isSelected);
        assertEquals("顶  6", ding.getText().toString());
        // The server's copy must carry the vote as well: a count of 6, and getIsVote returning
        // 100.
        TopicFeed kept = TopicApi.getInstance().getTopicFeed(902);
        assertEquals(6, kept.getVoteCount());
        assertEquals(100, kept.getIsVote());
        // one vote only: a second tap asks nothing more
        ding.performClick();
        // settle lets 300 of idle time pass, so a request from the second tap would have landed
        // before the count is read again.
        AppHost.settle(300);
        assertEquals(6, TopicApi.getInstance().getTopicFeed(902).getVoteCount());
    }

    @Test
    public void joiningNeedsALoginAndAPicture() throws Exception {
        // No login happens first, so the join tap must stop at the login dialog.
        ActivityTopicProfileActivity campaign = openCampaign();
        campaign.findViewById(R.id.activitytopicJoin).performClick();
        assertTrue(AppHost.showingDialog() instanceof LoginDialog);
        // A null from nextStarted shows that the tap started no screen.
        assertEquals(null, AppHost.nextStarted());
        // Dismissing the login dialog keeps showingDialog from handing it back later, when the
        // share prompt is searched for.
        AppHost.showingDialog().dismiss();

        AppHost.loginAs("13800000003");
        campaign.findViewById(R.id.activitytopicJoin).performClick();
        PublishTopicMomentActivity publish = AppHost.follow(campaign);
        publish.edit_moment.setText("客厅的投影墙");
        publish.sendBtn.performClick();
        // Text alone is refused with a toast and the publish screen stays open.
        assertEquals("请添加视频或图片", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());

        // Writes a real 8 by 8 PNG into the app's files dir, so the publish screen has an existing
        // file to attach.
        File picture = new File(AppHost.app().getFilesDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // The first add slot starts a picker; instead of running it, its result is delivered
        // directly with the picture's path under "data".
        publish.imageLayout.addViews[0].performClick();
        shadowOf(publish).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", paths));
        publish.sendBtn.performClick();
        // Only an AlertDialog whose texts include the share line counts; any other dialog gives
        // null and the wait goes on.
        AlertDialog share = AppHost.waitFor("the share prompt", () -> {
            android.app.Dialog d = AppHost.showingDialog();
            return d instanceof AlertDialog && AppHost.visibleTexts(d.getWindow().getDecorView())
                    .contains("分享给好友帮你投票，就有机会共同获得奖品哦～") ? (AlertDialog) d : null;
        });
        share.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the work the positive button queued before the test checks that publish is
        // finishing.
        AppHost.idle(0);
        assertTrue(publish.isFinishing());

        // The feed read back holds the typed text and one attachment, the picture.
        TopicFeed mine = TopicApi.getInstance().getOwnFeed();
        assertEquals("客厅的投影墙", mine.getContent());
        assertEquals(1, mine.getAttachments().size());
        // The first entry of latestTopicFeeds(1, 0, 20, ...) is the new feed, so it heads the
        // latest list.
        assertEquals(mine.getId(), TopicApi.getInstance().latestTopicFeeds(1, 0, 20, new AtomicBoolean()).get(0).getId());
    }

    @Test
    public void feedShowsItsCommentsAndTakesANewOne() {
        AppHost.loginAs("13800000003");
        TopicFeedProfileActivity.start(AppHost.app(), 901);
        TopicFeedProfileActivity feed = AppHost.launch(AppHost.nextStarted());
        // The wait needs the feed's column and its first loaded page before any row is read.
        AppHost.waitFor("the feed", () -> feed.currentColumn != null && feed.pageNum > 0);
        assertTrue(feed.adapter.getModel(0) instanceof TopicMomentHeadCell);
        assertEquals("顶  12", feed.dingView.getText().toString());
        // Row 0 is the feed head and row 1 the title row with the comment input, so the first
        // comment sits at position 2.
        CommentItemCell first = (CommentItemCell) feed.adapter.getModel(2);
        assertEquals("同款！", first.getComment().getContent());

        // the comment row of the title cell opens the editor for this feed
        AppHost.bindCell(feed.adapter, feed.recyclerView, 1).findViewById(R.id.titleCommentInput).performClick();
        PublishCommentActivity publish = AppHost.follow(feed);
        // The editor is given subject type 14, the same type the comments are read back with
        // below.
        assertEquals(14, publish.subjectType);
        publish.edit_moment.setText("书房灯光怎么布置");
        publish.findViewById(R.id.send).performClick();
        // The new comment must take position 2, ahead of the earlier first comment.
        AppHost.waitFor("the comment shown", () -> "书房灯光怎么布置".equals(
                ((CommentItemCell) feed.adapter.getModel(2)).getComment().getContent()));
        // Reads the comments of feed 901 under type 14 from GroupApi; the new one is first.
        assertEquals("书房灯光怎么布置",
                GroupApi.getInstance().getComments(14, 901, 0, 20, new AtomicBoolean()).get(0).getContent());
    }
}
