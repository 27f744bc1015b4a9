/*
 * Walks the article screens as a logged-in user: the label tabs and a video article's play list,
 * then a story detail and an article detail. Each step acts on views and waits for the screen to
 * change. It then reads the same data back through ArticleApi or UserApi, so a comment, a collect,
 * a flower or a comment like is checked both on screen and on the server. row scrolls a list to a
 * position, comments fetches an article's first 20 comments, and send posts a comment.
 */
package com.talbevia.find.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.article.view.ArticleDetailActivity;
import com.talbevia.find.article.view.ArticleTabActivity;
import com.talbevia.find.article.view.BaseArticleFragment;
import com.talbevia.find.article.view.PlayListActivity;
import com.talbevia.find.article.view.StoreListActivity;
import com.talbevia.find.article.view.StoryDetailActivity;
import com.talbevia.find.article.view.VideoPlayItemFragment;
import com.talbevia.find.common.api.ArticleApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.widget.CommonInputLayout;
import com.talbevia.framework.domain.ArticleComment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** articles by label, their video pages, stories and article details. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    static View row(RecyclerView list, int pos) {
        // Scrolling and idling first let the list lay out the row;
        // findViewHolderForAdapterPosition gives null when no holder is laid out there, and row
        // then returns null as well.
        list.scrollToPosition(pos);
        AppHost.idle(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    static List<ArticleComment> comments(String articleId) throws Exception {
        // Fetches page 0 with 20 per page straight from the server; the tests read index 0 as the
        // comment just posted.
        return ArticleApi.getInstance().getArticleComments(articleId, 0, 20, new AtomicBoolean(), null);
    }

    /** Types into a comment input and sends it. */
    static void send(CommonInputLayout input, String text) {
        input.editText.setText(text);
        input.send.performClick();
    }

    @Test
    public void labelTabsListArticlesAndAVideoPageTakesCommentsAndCollects() throws Exception {
        AppHost.loginAs("13800000005");
        Intent intent = new Intent(AppHost.app(), ArticleTabActivity.class);
        // index 1 opens the second tab, which the test expects to be the 育儿 label among three.
        intent.putExtra("index", 1);
        ArticleTabActivity tabs = AppHost.launch(intent);
        AppHost.waitFor("the label tabs", () -> tabs.getTabs().size() == 3);
        assertEquals(1, tabs.getCurrentTab());
        BaseArticleFragment page = AppHost.waitFor("the 育儿 page", () -> {
            // Returns null until the current fragment exists and its adapter holds at least one
            // item, so a page still loading is not taken.
            BaseArticleFragment f = (BaseArticleFragment) tabs.getCurrentFragment();
            return f != null && f.adapter != null && f.adapter.getItemCount() > 0 ? f : null;
        });
        assertEquals("育儿", page.articleLabel.getLabelName());
        View video = row(page.recyclerView, 0);
        assertTrue(AppHost.visibleTexts(video).contains("宝宝发烧护理"));

        // the video article opens in the play list
        video.findViewById(R.id.layout_content).performClick();
        PlayListActivity player = AppHost.follow(tabs);
        // Searches the play list's fragments for the first VideoPlayItemFragment; the result stays
        // null until one is attached.
        VideoPlayItemFragment item = AppHost.waitFor("the video page", () -> player.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof VideoPlayItemFragment).map(f -> (VideoPlayItemFragment) f)
                .findFirst().orElse(null));
        assertEquals("宝宝发烧护理", item.title.getText().toString());
        // The count shows 1 before the new comment; after it is sent, the comment list grows from
        // 1 to 2.
        assertEquals("1", item.commentCount.getText().toString());

        // its comments, and a new one on top
        item.commentCount.performClick();
        AppHost.waitFor("the comments", () -> player.adapter.getItemCount() == 1);
        assertTrue(AppHost.visibleTexts(row(player.recyclerView, 0)).contains("谢谢医生"));
        // Tapping comment opens the input that send then fills and submits.
        item.getView().findViewById(R.id.comment).performClick();
        send(item.inputLayout, "量体温要用耳温枪吗");
        AppHost.waitFor("the new comment", () -> player.adapter.getItemCount() == 2);
        assertTrue(AppHost.visibleTexts(row(player.recyclerView, 0)).contains("量体温要用耳温枪吗"));
        // The server's first comment for a3 is the new one, which ties a3 to this video article.
        assertEquals("量体温要用耳温枪吗", comments("a3").get(0).getComment());

        // collect it
        item.collection.performClick();
        AppHost.waitFor("the collect", () -> item.collection.isSelected());
        // The collect shows on the server as isLike 1 for a3.
        assertEquals(1, ArticleApi.getInstance().getArticleDetail("a3").getIsLike());
    }

    @Test
    public void storiesAndArticleDetailsTakeCommentsFlowersAndCommentLikes() throws Exception {
        AppHost.loginAs("13800000005");
        StoreListActivity stories = AppHost.launch(new Intent(AppHost.app(), StoreListActivity.class));
        AppHost.waitFor("the stories", () -> stories.adapter.getItemCount() >= 2);
        // Position 1 is the second story, the one expected to carry the checked title.
        View story = row(stories.recyclerView, 1);
        assertTrue(AppHost.visibleTexts(story).contains("川西自驾纪录"));
        story.performClick();
        StoryDetailActivity detail = AppHost.follow(stories);
        // The detail screen gets a5 from the tapped story.
        assertEquals("a5", detail.articleId);
        AppHost.waitFor("the story", () -> detail.presenter.getCurrentArticle() != null);
        assertTrue(AppHost.visibleTexts(row(detail.recyclerView, 0)).contains("川西自驾纪录"));
        detail.findViewById(R.id.et_input).performClick();
        send(detail.inputLayout, "风景太美了");
        AppHost.waitFor("the comment", () -> detail.adapter.getItemCount() >= 2
                && AppHost.visibleTexts(row(detail.recyclerView, 1)).contains("风景太美了"));
        assertEquals("风景太美了", comments("a5").get(0).getComment());
        // Closes the story screens before the article part begins.
        AppHost.closeAll();

        // an article: a flower for it, a like for a comment
        int flowers = UserApi.getInstance().getMyInfo().getUser().getFlowerCount();
        Intent intent = new Intent(AppHost.app(), ArticleDetailActivity.class);
        intent.putExtra("key_id", "a1");
        ArticleDetailActivity article = AppHost.launch(intent);
        // the head, two comments and the end mark
        AppHost.waitFor("the article and its comments", () -> article.presenter.getCurrentArticle() != null
                && article.adapter.getItemCount() == 4);
        View head = row(article.recyclerView, 0);
        TextView flowerCount = head.findViewById(R.id.flowerCount);
        // Example: 12 before the tap and 13 after; the server's article a1 also holds 13, and the
        // user's count drops from flowers to flowers - 1.
        assertEquals("12", flowerCount.getText().toString());
        flowerCount.performClick();
        AppHost.waitFor("the flower", () -> "13".equals(flowerCount.getText().toString()));
        assertEquals(13, ArticleApi.getInstance().getArticleDetail("a1").getFlowerCount());
        assertEquals(flowers - 1, UserApi.getInstance().getMyInfo().getUser().getFlowerCount());

        // Row 1 is the first comment after the head, matched below with comments("a1").get(0).
        View comment = row(article.recyclerView, 1);
        TextView like = comment.findViewById(R.id.likeCount);
        like.performClick();
        AppHost.waitFor("the comment like", () -> like.isSelected());
        // The like shows as 1 on screen and as isLike 1 with thumbs-up number 1 on the server.
        assertEquals("1", like.getText().toString());
        ArticleComment kept = comments("a1").get(0);
        assertEquals(1, kept.getIsLike());
        assertEquals(1, kept.getThumbsUpNumber());
    }
}
