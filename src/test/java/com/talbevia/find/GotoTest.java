/*
 * Builds goto payloads as JSON with a clickType and params, starts MainTabActivity with them, and
 * checks which activity the app opens and the extra that carries the param. open() launches the
 * intent, follows it to the next screen and checks that this screen stays open. For click types
 * that stay on the home screen, the expected class is MainTabActivity itself. Each test starts
 * from AppHost.reset() with no login, so the gotos that need a user end at the LoginDialog.
 */
package com.talbevia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;

import com.talbevia.find.discovery.view.RecommendProListActivity;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.group.view.PublishExperienceActivity;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.find.main.view.MyInfoFragment;
import com.talbevia.find.qa.view.QuestionProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginDialog;

/** a goto (MainTabActivity's "goto" extra or data URI) opens the screen of its click type. */
@RunWith(RobolectricTestRunner.class)
public class GotoTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /**
     * Both values go in as JSON strings: clickType 3 with params "101" gives
     * {"clickType":"3","params":"101"}. params is inserted as is, so it must hold no quote or
     * backslash.
     */
    private static Intent gotoIntent(int clickType, String params) {
        Intent intent = new Intent(AppHost.app(), MainTabActivity.class);
        intent.putExtra("goto", "{\"clickType\":\"" + clickType + "\",\"params\":\"" + params + "\"}");
        return intent;
    }

    /** Starts MainTabActivity with the goto and brings up the screen it opens. */
    private static Activity open(Intent intent, Class<?> expected) {
        MainTabActivity main = AppHost.launch(intent);
        // follow() brings up the screen the launch started; the isFinishing check below confirms
        // that screen does not close itself at once.
        Activity opened = AppHost.follow(main);
        assertEquals(expected, opened.getClass());
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void eachClickTypeOpensItsScreen() {
        Activity question = open(gotoIntent(3, "101"), QuestionProfileActivity.class);
        // clickType 3 turns params "101" into a long extra key_id of 101. A missing extra would
        // read as the default 0.
        assertEquals(101L, question.getIntent().getLongExtra("key_id", 0));
        // closeAll between cases, so each open() starts with no screens up.
        AppHost.closeAll();

        Activity moment = open(gotoIntent(9, "305"), MomentProfileActivity.class);
        assertEquals(305L, moment.getIntent().getLongExtra("key_id", 0));
        AppHost.closeAll();

        String url = AppHost.server().baseUrl() + "/h5/";
        Activity web = open(gotoIntent(2, url), WebViewActivity.class);
        assertTrue(web.getIntent().getStringExtra("key_url").startsWith(url));
        AppHost.closeAll();

        // a profession's PRO list opens on that profession
        Activity pros = open(gotoIntent(25, "2"), RecommendProListActivity.class);
        // This click type passes its param as an int extra named code, not as a long key_id.
        assertEquals(2, pros.getIntent().getIntExtra("code", 0));
        AppHost.closeAll();

        // the same through a link from outside the app, which the system hands to the one home screen
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("find://goto?data="
                + Uri.encode("{\"clickType\":\"30\",\"params\":\"11\"}"))).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo home = AppHost.app().getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(MainTabActivity.class.getName(), home.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.launchMode);
        // The resolved class is set on the link so it launches as the system's delivery would,
        // while the data URI still carries the goto JSON.
        link.setClassName(AppHost.app(), home.name);
        Activity theme = open(link, ThemeProfileActivity.class);
        assertEquals(11L, theme.getIntent().getLongExtra("key_id", 0));
    }

    @Test
    public void myInfoGotoOpensTheThirdTabAndAsksAGuestToLogIn() {
        // clickType 6 with empty params stays on MainTabActivity and switches currentTabIndex to
        // TAB_MYINFO.
        MainTabActivity opened = (MainTabActivity) open(gotoIntent(6, ""), MainTabActivity.class);
        assertEquals(MainTabActivity.TAB_MYINFO, opened.currentTabIndex);
        assertTrue(opened.getCurrentFragment() instanceof MyInfoFragment);
        assertTrue(AppHost.showingDialog() instanceof LoginDialog);
    }

    @Test
    public void publishGotoOpensThePublishPanel() {
        // clickType 20 shows publishLayout on the home screen instead of starting a screen.
        MainTabActivity opened = (MainTabActivity) open(gotoIntent(20, ""), MainTabActivity.class);
        assertEquals(View.VISIBLE, opened.publishLayout.getVisibility());
        // its entries open the publish screens
        opened.findViewById(R.id.publish_experience).performClick();
        assertEquals(PublishExperienceActivity.class, AppHost.follow(opened).getClass());
    }

    @Test
    public void loginAndEditProfileGotosShowAGuestTheLoginDialog() {
        // clickType 17 shows the login dialog on the launched home screen itself.
        MainTabActivity main = AppHost.launch(gotoIntent(17, ""));
        assertNotNull(AppHost.showingDialog());
        assertTrue(AppHost.showingDialog() instanceof LoginDialog);
        AppHost.showingDialog().dismiss();

        // a push to edit the profile reaches the home screen in front
        main.onNewIntent(gotoIntent(19, ""));
        assertTrue(AppHost.showingDialog() instanceof LoginDialog);
        assertNull(AppHost.nextStarted());
    }
}
