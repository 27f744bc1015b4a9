/*
 * Covers two launches from the launcher. A first start goes through WelcomeActivity and
 * GuestLoginActivity to MainTabActivity, and the test checks what that start stores: the guide
 * version, a guest token in memory and in prefs, and the system config. A second start, once the
 * first has fetched the splash ad, shows the ad with a counting-down skip button and then goes
 * straight to the home screen with its feed.
 */
package com.talbevia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talbevia.find.common.AdManager;
import com.talbevia.find.main.view.MainRecommendTabFragment;
import com.talbevia.find.main.view.MainTabFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppInitializer;
import app.login.UserSession;
import app.prefs.PrefsStore;

/** from the launcher to the home tab. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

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
    public void firstStartGoesThroughTheGuideToTheHomeFeed() {
        List<Class<?>> screens = new ArrayList<>();
        // The callback receives each screen as it is reached, so the list records their order.
        MainTabActivity main = AppHost.startToHome(a -> screens.add(a.getClass()));

        assertEquals(Arrays.asList(WelcomeActivity.class, GuestLoginActivity.class, MainTabActivity.class), screens);
        // The stored guide version is what lets the second test's start skip the guide.
        assertEquals(WelcomeActivity.GUIDE_VERSION, PrefsStore.getInt("guide_version", 0));
        String guestToken = UserSession.getInstance().guestToken;
        assertFalse(guestToken.isEmpty());
        // The guest token is kept both in the session and in prefs under key_guest_token.
        assertEquals(guestToken, PrefsStore.getString("key_guest_token", ""));
        // This is app.core.UserSession, not the app.login one imported above; its static version
        // must be non-null once home is reached.
        assertNotNull(app.core.UserSession.version);
        assertEquals("搜索问题、经历、用户",
                AppHost.waitFor("the system config", () -> AppInitializer.getObject("hot_search_placeholder")));

        assertTrue(main.getCurrentFragment() instanceof MainTabFragment);
        MainRecommendTabFragment feed = AppHost.waitForFeed(main);
        List<String> texts = AppHost.feedTexts(feed);
        // moments, the best-themes bubble and the recommend banners, all from the stand-in's data
        assertTrue(texts.toString(), texts.contains("新都桥的早晨，光线太美了"));
        assertTrue(texts.toString(), texts.contains("理塘的天空"));
        assertTrue(texts.toString(), texts.contains("精选主题"));
        assertTrue(AppHost.screenTexts(main).contains("推荐"));
    }

    @Test
    public void secondStartShowsTheSplashAdAndSkipsTheGuide() {
        AppHost.startToHome(a -> { });
        // the first start fetched the ad in the background
        AppHost.waitFor("the splash ad", AdManager::getLaunchPicFile);
        AppHost.closeAll();

        Activity first = AppHost.launch(AppHost.launcherIntent());
        WelcomeActivity welcome = (WelcomeActivity) first;
        assertEquals(View.VISIBLE, welcome.launchPic.getVisibility());
        // The skip label counts down from 3s; after 1000 ms of idling it reads 2s.
        assertEquals("跳过 3s", welcome.goMain.getText().toString());
        AppHost.idle(1000);
        assertEquals("跳过 2s", welcome.goMain.getText().toString());

        // From the welcome screen the next screen is MainTabActivity, with no guide or
        // GuestLoginActivity in between.
        Activity next = AppHost.follow(welcome);
        assertTrue(next instanceof MainTabActivity);
        assertNotNull(AppHost.waitForFeed((MainTabActivity) next));
    }
}
