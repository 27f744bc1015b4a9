/*
 * Logs in, opens video moment 301 from a feed card and checks that the play list starts with the
 * videos after it. On that list it undoes a like, opens the comment panel, replies to the first
 * comment through the input bar, posts a new comment through the publish screen and jumps to the
 * next video. Where a step is stored, it is checked on screen and again by reading the moment or
 * its comments back through GroupApi.
 */
package com.talbevia.find.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.CommentItemCell;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.video.view.PlayListActivity;
import com.talbevia.find.video.view.VideoCommentController;
import com.talbevia.find.video.view.VideoPlayItemFragment;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Moment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** the vertical video list with its comments (and comments sent through its input bar). */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    @Test
    public void videoMomentPlaysOnWithOthersAndTakesLikesAndComments() {
        AppHost.loginAs("13800000003");
        // a video moment tapped in a feed opens the video list
        Moment moment = GroupApi.getInstance().getMoment(301);
        MomentProfileActivity.start(AppHost.app(), moment, "动态卡片", -1L);
        PlayListActivity list = AppHost.launch(AppHost.nextStarted());
        // The list holds three videos: the tapped one first, then 305.
        AppHost.waitFor("the videos after it", () -> list.mAdapter.getCount() == 3);
        assertEquals(301L, list.videoLists.get(0).getId());
        assertEquals(305L, list.videoLists.get(1).getId());
        // waitFor hands back the page once the adapter has made it; until then getIndexFragment
        // gives null.
        VideoPlayItemFragment page = AppHost.waitFor("the first page", () -> list.mAdapter.getIndexFragment(0));
        // the text is laid out by the page's own text view (not a TextView)
        assertEquals("新都桥的早晨，光线太美了", page.content.layout2.getText().toString());

        // Kept for the end: one reply plus one new comment should raise the shown count by two, so
        // 5 would become "7".
        int count = page.currentMoment.getCommentCount();
        int liked = page.currentMoment.getIsLike(); // this user liked it before
        page.likeCount.performClick();
        // With liked at 1 the tap undoes the like and the button must end unselected; with liked
        // at 0 it must end selected.
        AppHost.waitFor("the like undone", () -> page.likeCount.isSelected() == (liked == 0));
        // The server's record flips the same way, from 1 to 0 or from 0 to 1.
        assertEquals(1 - liked, GroupApi.getInstance().getMoment(301).getIsLike());

        // the comment panel lists the moment's comments; tapping one opens the reply bar
        page.commentCount.performClick();
        // The comment panel belongs to the activity, not to the video page.
        VideoCommentController comments = list.commentController;
        assertEquals(View.VISIBLE, comments.commentLayout.getVisibility());
        AppHost.waitFor("the comments", () -> comments.adapter.getCount() == 2);
        // the panel's list listens by adapter position: tap the row it laid out
        View first = AppHost.waitFor("the first row", () -> {
            // This is null until the row has been laid out, which is why the lookup sits inside
            // waitFor.
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = comments.recyclerView.findViewHolderForAdapterPosition(0);
            return row == null ? null : row.itemView;
        });
        first.performClick();
        assertEquals(View.VISIBLE, comments.inputLayout.getVisibility());
        comments.inputLayout.commonEditText.setText("谢谢提醒");
        comments.inputLayout.sendBtn.performClick();
        // The first cell is the thread whose row was tapped, so the reply should land among its
        // sub-comments.
        CommentItemCell thread = (CommentItemCell) comments.adapter.getModel(0);
        AppHost.waitFor("the reply shown", () -> thread.getComment().getSubMoments() != null
                && thread.getComment().getSubMoments().stream().anyMatch(c -> "谢谢提醒".equals(c.getContent())));
        // Reading the comments back from GroupApi shows the reply was stored under the same
        // thread, not only drawn on screen.
        List<Comment> kept = GroupApi.getInstance().getComments(301, 0, 20, new AtomicBoolean());
        assertTrue(kept.stream().filter(c -> c.getId() == thread.getComment().getId()).findFirst().get()
                .getSubMoments().stream().anyMatch(c -> "谢谢提醒".equals(c.getContent())));

        // a new comment from the panel goes on top
        list.findViewById(R.id.sayComment).performClick();
        // follow picks up the publish screen that the list started.
        PublishCommentActivity publish = AppHost.follow(list);
        publish.edit_moment.setText("机位在哪");
        publish.findViewById(R.id.send).performClick();
        AppHost.waitFor("the comment on top", () -> "机位在哪".equals(
                ((CommentItemCell) comments.adapter.getModel(0)).getComment().getContent()));
        assertEquals(String.valueOf(count + 2), page.commentCount.getText().toString());

        // the next video is a swipe away
        ((androidx.viewpager.widget.ViewPager) list.findViewById(R.id.vp_video_play)).setCurrentItem(1, false);
        // The jump skips the scroll animation, but the second page's fragment may still come
        // later, hence the wait.
        VideoPlayItemFragment next = AppHost.waitFor("the next page", () -> list.mAdapter.getIndexFragment(1));
        assertEquals(1, list.currentIndex);
        assertEquals("理塘的天空", next.content.layout2.getText().toString());
    }
}
