package app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.talbevia.find.AppHost;
import com.talbevia.find.MainTabActivity;
import com.talbevia.find.main.view.MainFollowTabFragment;
import com.talbevia.find.main.view.MainRecommendTabFragment;
import com.talbevia.find.main.view.MainTabFragment;
import com.talbevia.find.user.view.FlowerGotoActivity;
import com.talbevia.find.user.view.MyCollectionActivity;
import com.talbevia.find.user.view.MyFlowerRecordActivity;
import com.talbevia.find.user.view.MyLikeActivity;
import com.talbevia.find.user.view.MyMessageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab's TabGroupFragment loads a page when its tab is first chosen; PageVisitTracker
 * keys a tab host by the page it shows and keeps what five pages have seen.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
        PageVisitTracker.visitedPages.evictAll();
    }

    @Test
    public void aTabLoadsWhenChosenAndEachPageKeepsWhatItSaw() {
        AppHost.loginAs("13800000002");
        MainTabActivity main = AppHost.launch(new Intent(AppHost.app(), MainTabActivity.class));
        AppHost.waitForFeed(main);
        MainTabFragment home = (MainTabFragment) main.getCurrentFragment();
        MainFollowTabFragment follow = (MainFollowTabFragment) home.fragments.get(1);
        // the pager has made the follow page beside the shown one, but it has not loaded
        assertTrue(follow.isCreated());
        assertFalse(follow.loadFinished);
        assertEquals(0, follow.adapter.getItemCount());
        assertEquals(MainRecommendTabFragment.class.getName(), PageVisitTracker.getPageKey(main));
        assertFalse(PageVisitTracker.checkAndMarkVisited(main, "moment-1"));
        assertTrue(PageVisitTracker.checkAndMarkVisited(main, "moment-1"));

        // the user taps "关注": its page loads and is the page now
        ((ViewGroup) home.tabLayout.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, home.getCurrentTab());
        AppHost.waitFor("the follow feed", () -> follow.adapter.getItemCount() > 0);
        assertTrue(follow.loadFinished);
        assertEquals(MainFollowTabFragment.class.getName(), PageVisitTracker.getPageKey(main));
        assertFalse(PageVisitTracker.checkAndMarkVisited(main, "moment-1"));

        // back on "推荐" the item is still known; five other pages later it is forgotten
        home.tabLayout.getTabAt(0).select();
        assertTrue(PageVisitTracker.checkAndMarkVisited(main, "moment-1"));
        for (Class<? extends Activity> page : new Class[]{FlowerGotoActivity.class, MyFlowerRecordActivity.class,
                MyCollectionActivity.class, MyLikeActivity.class, MyMessageActivity.class}) {
            PageVisitTracker.checkAndMarkVisited(Robolectric.buildActivity(page).get(), "moment-1");
        }
        assertFalse(PageVisitTracker.checkAndMarkVisited(main, "moment-1"));
    }
}
