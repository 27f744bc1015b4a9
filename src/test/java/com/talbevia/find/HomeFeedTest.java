package com.talbevia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.domain.NewMainItem;
import com.talbevia.find.main.view.MainRecommendTabFragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.UserSession;

/** the home recommend feed pages on when the list is scrolled to its end. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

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
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        // more moments than one page (20) holds, published by a user of the stand-in
        AppHost.loginAs("13800000001");
        // Twenty moments alone fill a page of 20; the non-empty check on page two below confirms
        // the feed runs past one page.
        for (int i = 1; i <= 20; i++) {
            GroupApi.getInstance().publishMoment(0, "第" + i + "条动态", null, null, null, null, null);
        }
        // Logs out before the launch, so the feed is fetched as a guest.
        UserSession.getInstance().logout();

        Intent intent = new Intent(AppHost.app(), MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainTabActivity main = AppHost.launch(intent);
        MainRecommendTabFragment feed = AppHost.waitForFeed(main);
        AppHost.settle(500);
        // After the first load, pageNum reads 1, while the direct call below asks for index 1 with
        // size 20, the page the app should load next.
        assertEquals(1, feed.pageNum);
        assertTrue(feed.adapter.hasMore);
        List<String> firstPage = AppHost.feedTexts(feed);
        assertTrue(firstPage.contains("第20条动态"));
        int cells = feed.adapter.getItemCount();

        // what the stand-in has for page 2
        List<NewMainItem> next = UserApi.getInstance().getNewMainRecommendFeeds(1, 20, new AtomicBoolean());
        assertFalse(next.isEmpty());

        // A scroll far past any content lands at the end of the list, which is what starts the
        // next page's load.
        feed.recyclerView.scrollBy(0, 1_000_000);
        AppHost.waitFor("the second page", () -> feed.pageNum == 2);

        // the load-more footer goes, a cell for each item of the next page comes
        assertTrue(feed.adapter.getItemCount() >= cells - 1 + next.size());
        List<String> both = AppHost.feedTexts(feed);
        for (NewMainItem item : next) {
            assertTrue(both.contains(item.momentDto.getContent()));
        }
        // With the second page loaded, hasMore is false and the feed offers no more pages.
        assertFalse(feed.adapter.hasMore);
    }
}
