/*
 * Opens another user's profile (user 4) and checks the name, the fan count, and the answer and
 * moment tabs. It then follows that user, first as a guest who is asked to log in and then as a
 * logged-in account, and opens the question screen addressed to them. A second test opens the
 * logged-in account's own page, where the follow button turns into an edit button.
 */
package com.talbevia.find.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talbevia.find.AppHost;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.qa.view.PublishQuestionActivity2;
import com.talbevia.find.user.view.EditProfileActivity;
import com.talbevia.find.user.view.UserProfileActivity;
import com.talbevia.find.user.view.fragment.UserMomentFragment;
import com.talbevia.find.user.view.fragment.UserQAListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginDialog;

/** another user's page, its tabs, following them and asking them a question. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** Brings up the screen the app asked for last. */
    static <A extends Activity> A started() {
        // The return type is inferred from the assignment, so a caller expecting the wrong screen
        // fails with a ClassCastException at its own line.
        return AppHost.launch(AppHost.nextStarted());
    }

    @Test
    public void aProsPageShowsAnswersFirstAndTakesAFollowAndAQuestion() throws Exception {
        // The fan count is read before the page opens, so the checks below can expect this number
        // first and one more after the follow.
        int fans = UserApi.getInstance().getProfileUser("4").getFansCount();
        UserProfileActivity.start(AppHost.app(), 4);
        UserProfileActivity page = started();
        // Waits until the user has loaded and the page shows its three tabs, since the tab checks
        // below need both.
        AppHost.waitFor("the profile", () -> page.currentUser != null && page.getTabs().size() == 3);
        assertEquals("老王装修", page.username.getText().toString());
        assertEquals("粉丝 " + fans, page.fansCount.getText().toString());
        // a pro's page opens on the answers
        BaseListTabOptionFragment<?> answers = TabPages.list(page);
        assertTrue(answers instanceof UserQAListFragment);
        assertTrue(AppHost.feedTexts(answers).contains("老房子水电要全部重做吗？"));
        TabPages.select(page, 1);
        BaseListTabOptionFragment<?> moments = TabPages.list(page);
        assertTrue(moments instanceof UserMomentFragment);
        assertTrue(AppHost.feedTexts(moments).contains("装修第十天：开槽布线，横平竖直"));

        // a guest who follows is asked to log in
        page.follow.performClick();
        assertTrue(AppHost.showingDialog() instanceof LoginDialog);
        AppHost.showingDialog().dismiss();
        AppHost.loginAs("13800000005");
        page.follow.performClick();
        AppHost.waitFor("the follow", () -> page.follow.isSelected());
        assertEquals("已关注", page.follow.getText().toString());
        assertEquals("粉丝 " + (fans + 1), page.fansCount.getText().toString());
        // The follow is also kept on the server: the profile read again reports it as liked.
        assertEquals(1, UserApi.getInstance().getProfileUser("4").getIsLike());

        // asking this user
        page.askLayout.performClick();
        Activity ask = AppHost.follow(page);
        assertEquals(PublishQuestionActivity2.class, ask.getClass());
        // The page was started with the number 4, but the question screen carries the id as the
        // text "4".
        assertEquals("4", ask.getIntent().getStringExtra("toUserId"));
        // the fixed reward shown is the one the question goes out with
        assertEquals(50, ((PublishQuestionActivity2) ask).publishRewardLayout.getFlowerCountNum());
    }

    @Test
    public void myOwnPageOffersToEditIt() {
        // The reset before this test clears any earlier login, so it logs in itself; the page it
        // opens is this account's own, user 5.
        AppHost.loginAs("13800000005");
        UserProfileActivity.start(AppHost.app(), 5);
        UserProfileActivity page = started();
        AppHost.waitFor("the profile", () -> page.currentUser != null);
        assertEquals("编辑资料", page.follow.getText().toString());
        assertEquals(View.GONE, page.askLayout.getVisibility());
        page.follow.performClick();
        assertEquals(EditProfileActivity.class, AppHost.follow(page).getClass());
    }
}
