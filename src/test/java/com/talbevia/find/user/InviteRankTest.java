/*
 * Covers the invite screen and the weekly rank screen. The invite screen lists the users the
 * logged-in user invited and shares an invite to WeChat. The rank screen shows this week's
 * flowers, last week's winners and the rules page. Each test logs in, reads the system config
 * these screens depend on, opens the screen, waits for its data and then checks texts, the started
 * share intent or the loaded rules URL. The me tab comes from MessageTest and row reading from
 * MyContentTest.
 */
package com.talbevia.find.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevia.find.AppHost;
import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.user.view.MyInviteActivity;
import com.talbevia.find.user.view.RankActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** inviting friends; the weekly flower rank. */
@RunWith(RobolectricTestRunner.class)
public class InviteRankTest {

    /**
     * Runs once for the class so that both tests share the one AppHost server.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Runs before and after each test, so the flowers given in the rank test do not reach the
     * invite test.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    @Test
    public void myInvitesListTheUsersIInvitedAndShareTheInvite() throws Exception {
        AppHost.loginAs("13800000001");
        // the share picture comes with the system config the app reads at launch
        SystemApi.getInstance().obtainSystemConfig();
        // MessageTest.meTab does not log in, so the login above must come first.
        MainTabActivity main = MessageTest.meTab();
        main.getCurrentFragment().getView().findViewById(R.id.myinfo_invite).performClick();
        MyInviteActivity invites = AppHost.follow(main);
        // pageNum above 0 means the first page of invited users has loaded.
        AppHost.waitFor("the invited users", () -> invites.pageNum > 0);
        List<String> texts = MyContentTest.rowTexts(invites);
        assertTrue(texts.containsAll(List.of("阿青 已加入家知问答", "小K 已加入家知问答", "设计师周 已加入家知问答")));

        TextView invite = invites.findViewById(R.id.profile_reply);
        assertEquals("邀请好友", invite.getText().toString());
        // The tap is held back until UserSession.user is set, since the share is built from the
        // logged-in user's data.
        AppHost.waitFor("the user's settings", () -> app.core.UserSession.user);
        invite.performClick();
        // the invite goes to WeChat as a mini-program card, its picture the configured one
        Intent wx = AppHost.waitFor("the share to WeChat", AppHost::nextStarted);
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals("小鹿邀请你来新遇", wx.getStringExtra("_wxobject_title"));
        // Only the presence of thumbnail bytes is checked, not the picture they hold.
        assertTrue(wx.getByteArrayExtra("_wxobject_thumbdata").length > 0);
    }

    @Test
    public void theWeeklyRankShowsThisWeeksFlowersLastWeeksWinnersAndTheRules() throws Exception {
        // this week 小鹿 gives 林医生's answer 5 flowers
        AppHost.loginAs("13800000001");
        // Five flowers are given to answer 204 before the rank opens, so this week's first place
        // shows 5.
        QuestionApi.getInstance().admireAnswer(204, 5);
        SystemApi.getInstance().obtainSystemConfig();
        RankActivity rank = AppHost.launch(new Intent(AppHost.app(), RankActivity.class));
        TextView first = rank.findViewById(R.id.username1);
        // The rank loads after the screen appears, so the first slot's name is waited for.
        AppHost.waitFor("this week's rank", () -> "林医生".contentEquals(first.getText()));
        assertEquals("5", ((TextView) rank.findViewById(R.id.flowerCount1)).getText().toString());
        // this week's prize for earning flowers
        assertEquals(1, ((LinearLayout) rank.findViewById(R.id.award_container)).getChildCount());

        rank.findViewById(R.id.lastWeekRank).performClick();
        List<String> lastWeek = AppHost.visibleTexts(rank.findViewById(R.id.container));
        // Last week's view fills the container with rank, name and flower count for each of the
        // two winners, in that order.
        assertEquals(List.of("01", "老王装修", "80", "02", "林医生", "50"), lastWeek);

        rank.findViewById(R.id.activityRule).performClick();
        WebView rules = rank.ruleRealLayout.findViewById(R.id.rule_text);
        // The rules load into a WebView; its shadow's last loaded URL shows which page was
        // requested.
        assertTrue(shadowOf(rules).getLastLoadedUrl().endsWith("/api/resource/activityRules"));
        rank.ruleRealLayout.findViewById(R.id.close).performClick();
        // Closing hides the rules layout entirely (GONE), not just its content.
        assertEquals(View.GONE, rank.ruleRealLayout.getVisibility());
    }
}
