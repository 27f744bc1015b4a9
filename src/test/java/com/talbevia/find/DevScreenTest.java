/*
 * Drives the developer screen (MainActivity) and the register screen under Robolectric, checking
 * each button by the class of the activity it starts, read back from AppHost.nextStarted(). Every
 * test begins and ends with AppHost.reset(), so login state and started screens do not carry over
 * from one test to the next. The play_list button is checked twice: as a guest it starts nothing
 * and shows a LoginDialog, and after loginAs the same tap starts PublishQuestionActivity2.
 */
package com.talbevia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talbevia.account.LoginActivity;
import com.talbevia.account.RegisterActivity;
import com.talbevia.find.image.browser.ImageBrowserActivity;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.find.qa.view.PublishQuestionActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginDialog;
import app.login.UserSession;

/** the developer test screen; the register screen. */
@RunWith(RobolectricTestRunner.class)
public class DevScreenTest {

    /**
     * Calls AppHost.server() once for the class, ahead of any launch, and drops its result.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * One method carries both annotations, so reset runs around each test.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** Taps the button and answers the class of the screen it starts. */
    private static String opens(MainActivity dev, int button) {
        dev.findViewById(button).performClick();
        // A null here means the tap started no screen; opens() passes that null on instead of
        // failing on getComponent().
        Intent next = AppHost.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theTestScreensButtonsOpenWhatTheySay() {
        MainActivity dev = AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
        // it asks for storage access first
        AppHost.grantRequestedPermissions(dev);
        assertEquals(LoginActivity.class.getName(), opens(dev, R.id.goLogin));
        assertEquals(MainTabActivity.class.getName(), opens(dev, R.id.go_maintab));
        assertEquals(MultiPicActivity.class.getName(), opens(dev, R.id.muti_pic));
        assertEquals(ImageBrowserActivity.class.getName(), opens(dev, R.id.image_browser));
        // asking a question needs a login
        assertEquals(null, opens(dev, R.id.play_list));
        // The null from opens() together with a showing LoginDialog marks the login gate.
        assertTrue(AppHost.showingDialog() instanceof LoginDialog);
        // Dismissed so it no longer stands as the showing dialog when the city picker is checked
        // below.
        AppHost.showingDialog().dismiss();
        // After this login, the same play_list tap gets past the gate.
        AppHost.loginAs("13800000001");
        assertEquals(PublishQuestionActivity2.class.getName(), opens(dev, R.id.play_list));
        // the city picker
        dev.findViewById(R.id.select_city).performClick();
        assertTrue(AppHost.showingDialog() instanceof androidx.appcompat.app.AlertDialog);
        AppHost.showingDialog().dismiss();
        // log out
        dev.findViewById(R.id.logout).performClick();
        // The logout is checked through the UserSession singleton, because it starts no screen.
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void theRegisterScreensMenuGoesToTheLogin() {
        RegisterActivity register = AppHost.launch(new Intent(AppHost.app(), RegisterActivity.class));
        // Item 0 of the toolbar's menu is the login entry, as its title "登录" shows.
        android.view.Menu menu = register.toolbarHelper.toolbar.getMenu();
        assertEquals("登录", menu.getItem(0).getTitle().toString());
        // performIdentifierAction runs the item's action as a tap would; follow() then brings up
        // the screen it started.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        assertEquals(LoginActivity.class, AppHost.follow(register).getClass());
    }
}
