/*
 * Robolectric tests drive the home screen: the follow tab's feed for a user who follows nobody,
 * its empty state leading to the theme list, and the raffle and float banner, first for a guest
 * and then for a logged-in user. Each test opens MainTabActivity through home(). It then reaches
 * fragments and views through the fields the screens expose. Because the screens load
 * asynchronously, every check that depends on loaded data waits on AppHost.waitFor first.
 * AppHost.server() is called once for the class, and AppHost.reset runs around each test.
 */
package com.talbevia.find.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.talbevia.find.AppHost;
import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.LastVisibleCell;
import com.talbevia.find.common.cell.MainFollowEmptyCell;
import com.talbevia.find.common.cell.MainFollowUserCell;
import com.talbevia.find.common.domain.MainRecommendUser;
import com.talbevia.find.group.view.ThemeTabActivity;
import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.find.main.presenter.MainBannerPresenter;
import com.talbevia.find.main.view.MainFollowTabFragment;
import com.talbevia.find.main.view.MainTabFragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginDialog;
import app.prefs.PrefsStore;

/** the home follow feed; the home raffle and float banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Runs once before any test, so every launch in the class talks to the same server.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * With both annotations the reset runs when each test starts and again when it ends, so a test
     * that fails halfway is still reset before the next one.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /**
     * Both flags are set on every call, not once, because the reset between tests can clear
     * preferences.
     */
    private static MainTabActivity home() {
        // past the one-time prompts of a logged-in start
        PrefsStore.putBoolean("privacyShow", true);
        PrefsStore.putBoolean("channel_select", true);
        Intent intent = new Intent(AppHost.app(), MainTabActivity.class);
        // CLEAR_TOP means that if a home instance is already in the task, the activities above it
        // are closed and it is brought forward instead of another home being stacked; the raffle
        // test calls home() twice.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return AppHost.launch(intent);
    }

    @Test
    public void followFeedRecommendsUsersAndShowsWhomTheUserFollows() {
        // The login happens before home() so the feed's first load is made as this user.
        AppHost.loginAs("13800000003"); // follows nobody yet
        MainTabActivity main = home();
        // The current fragment of the main activity is the tab host; its tab 1 is the follow feed.
        MainTabFragment tab = (MainTabFragment) main.getCurrentFragment();
        tab.tabLayout.getTabAt(1).select();
        // The lambda returns null until the fragment at index 1 is a MainFollowTabFragment whose
        // pageNum has moved past 0, so the assertions run only after its first page is applied.
        MainFollowTabFragment feed = AppHost.waitFor("the follow feed", () -> {
            Object f = tab.fragments.get(1);
            return f instanceof MainFollowTabFragment && ((MainFollowTabFragment) f).pageNum > 0
                    ? (MainFollowTabFragment) f : null;
        });
        // nothing followed: the recommended users over the empty cell
        assertEquals(2, feed.adapter.getItemCount() - (feed.adapter.hasMore ? 1 : 0));
        // Index 0 must be the recommended-users cell and index 1 the empty cell. These are the two
        // items counted above once a load-more row is subtracted: three items with hasMore true
        // count as two.
        assertTrue(feed.adapter.getModel(0) instanceof MainFollowUserCell);
        assertTrue(feed.adapter.getModel(1) instanceof MainFollowEmptyCell);
        // userContainer holds one card per recommended user; the first card is the one followed
        // next.
        ViewGroup users = AppHost.bindCell(feed.adapter, feed.recyclerView, 0).findViewById(R.id.userContainer);
        View first = users.getChildAt(0);
        List<String> card = AppHost.visibleTexts(first);
        assertEquals("小鹿", card.get(0));

        // following the first one takes its card away; the feed then shows that user's moments
        first.findViewById(R.id.follow).performClick();
        // A card that has been taken out of userContainer has no parent, so this waits for the
        // removal after the follow request.
        AppHost.waitFor("the card to go", () -> first.getParent() == null);
        // onRefresh is called directly to reload the feed from the server without a swipe gesture.
        feed.onRefresh();
        // The refresh counts as applied only when index 1 is no longer the empty cell and more
        // than the two earlier items are present.
        AppHost.waitFor("the refreshed feed", () -> !(feed.adapter.getModel(1) instanceof MainFollowEmptyCell)
                && feed.adapter.getItemCount() > 2);
        List<String> texts = AppHost.feedTexts(feed);
        assertTrue(texts.contains("选好了地板颜色"));
        assertTrue(texts.contains("拆完的客厅，空出来好大"));
        // Index 0 must still be the recommended-users cell, now without the followed user.
        for (MainRecommendUser u : ((MainFollowUserCell) feed.adapter.getModel(0)).recommendUsers) {
            assertFalse("小鹿".equals(u.userDto.getNickName()));
        }
        // A moment by a user who is not followed must not appear.
        assertFalse(texts.contains("理塘的天空"));

        // leaving the tab at the end of the list records the last moment seen; the next load marks it
        feed.recyclerView.scrollBy(0, 100_000);
        // The 100000 px scroll overshoots any feed length so the last item is reached; idling lets
        // the list handle the scroll before the tab is left.
        AppHost.idle(0);
        // Leaving the follow tab is the step that is expected to store the last moment seen.
        tab.tabLayout.getTabAt(0).select();
        // The server is polled for the first 20 feed items until one carries followRecord 1.
        AppHost.waitFor("the record kept", () -> UserApi.getInstance()
                .getNewMainFollowFeeds(0, 20, new AtomicBoolean()).stream().anyMatch(i -> i.followRecord == 1));
        tab.tabLayout.getTabAt(1).select();
        feed.onRefresh();
        // After the refresh, the last adapter item must be the LastVisibleCell, bound below to
        // check its text.
        AppHost.waitFor("the mark", () -> feed.adapter.getModel(feed.adapter.getItemCount() - 1) instanceof LastVisibleCell);
        assertTrue(AppHost.visibleTexts(AppHost.bindCell(feed.adapter, feed.recyclerView, feed.adapter.getItemCount() - 1))
                .contains("上次看到这里了哦~"));
    }

    /**
     * No login is made, so the feed loads in the state left by the reset.
     */
    @Test
    public void emptyFollowFeedLeadsToTheThemes() {
        MainTabActivity main = home();
        MainTabFragment tab = (MainTabFragment) main.getCurrentFragment();
        tab.tabLayout.getTabAt(1).select();
        MainFollowTabFragment feed = AppHost.waitFor("the follow feed", () -> {
            Object f = tab.fragments.get(1);
            return f instanceof MainFollowTabFragment && ((MainFollowTabFragment) f).pageNum > 0
                    ? (MainFollowTabFragment) f : null;
        });
        // The empty cell is at 0 if nothing comes before it, otherwise at 1 behind the
        // recommended-users cell.
        int empty = feed.adapter.getModel(0) instanceof MainFollowEmptyCell ? 0 : 1;
        AppHost.bindCell(feed.adapter, feed.recyclerView, empty).findViewById(R.id.gotoThemeList).performClick();
        // AppHost.follow(main) gives the screen started from main; its class shows where the
        // button leads.
        assertEquals(ThemeTabActivity.class, AppHost.follow(main).getClass());
    }

    @Test
    public void raffleOpensForAUserAndAsksAGuestToLogIn() {
        MainTabActivity main = home();
        MainBannerPresenter banners = ((MainTabFragment) main.getCurrentFragment()).bannerPresenter;
        View floatLayout = main.findViewById(R.id.floatLayout);
        // The raffle background and the banner are both set asynchronously, and the float layout
        // must be visible too, before anything is clicked.
        AppHost.waitFor("the raffle and banners", () -> banners.raffleBg != null && banners.banner != null
                && floatLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banners.raffleBg.getVisibility());
        // The topic dialog layout may never have been inflated (null); if it exists it must be
        // hidden.
        assertTrue(banners.topicDialogLayout == null || banners.topicDialogLayout.getVisibility() == View.GONE);

        // a guest is asked to log in; the float banner then offers the topic banner
        banners.raffleBg.findViewById(R.id.raffleImg).performClick();
        // The click hides the raffle background at once, and a guest gets a LoginDialog instead of
        // the raffle page.
        assertEquals(View.GONE, banners.raffleBg.getVisibility());
        assertTrue(AppHost.showingDialog() instanceof LoginDialog);
        // The login dialog is closed before the float layout is clicked.
        AppHost.showingDialog().dismiss();
        floatLayout.performClick();
        WebViewActivity web = AppHost.follow(main);
        // Only the start of the URL is compared with the banner's params, so any tail appended to
        // the URL does not fail the check.
        assertTrue(web.getIntent().getStringExtra("key_url").startsWith(banners.banner.getParams()));

        // logged in, the raffle icon of the bar opens the raffle page
        AppHost.loginAs("13800000001");
        AppHost.closeAll();
        main = home();
        MainTabFragment tab = (MainTabFragment) main.getCurrentFragment();
        // rewardInfo arrives asynchronously; its URL is the prefix the raffle page must load.
        AppHost.waitFor("the raffle icon", () -> tab.barCell.rewardInfo != null);
        tab.barCell.raffleView.performClick();
        web = AppHost.follow(main);
        assertTrue(web.getIntent().getStringExtra("key_url").startsWith(tab.barCell.rewardInfo.rewardurl));
    }
}
