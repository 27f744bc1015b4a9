/*
 * Covers theme browsing by channel, the theme profile, and the channel choice together with the
 * first-run guide. Each test logs in, launches a screen, and waits on its asynchronous loads. It
 * then checks both the views and what GroupApi answers for the same theme, so a change must reach
 * the data and not only the UI. The static helpers page and select are package-visible and
 * PublishTest reuses them to drive ThemeTabActivity.
 */
package com.talbevia.find.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talbevia.find.AppHost;
import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.dialog.GuideThemeDialog;
import com.talbevia.find.common.dialog.ShareDialog;
import com.talbevia.find.common.dialog.ThemeExitDialog;
import com.talbevia.find.group.view.PublishMomentActivity;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.find.group.view.ThemeSelectActivity;
import com.talbevia.find.group.view.ThemeTabActivity;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.domain.Channel;
import com.talbevia.framework.domain.Theme;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.PrefsStore;

/** browse themes by channel, choose interest channels, view a theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /**
     * Runs once, before any test in the class.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Runs before and after each test, so each test starts and ends with AppHost freshly reset.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** The list page of tab index once it has loaded. */
    static BaseListTabOptionFragment<?> page(BaseScrollTabGroupActivity screen, int index) {
        // The lambda answers null until the fragment at index exists, is a list page, and has
        // pageNum above 0, meaning at least one page has loaded. The wait then hands back that
        // fragment.
        return AppHost.waitFor("tab " + index, () -> {
            Object f = screen.fragments.get(index);
            return f instanceof BaseListTabOptionFragment && ((BaseListTabOptionFragment<?>) f).pageNum > 0
                    ? (BaseListTabOptionFragment<?>) f : null;
        });
    }

    /**
     * Taps the tab; the pager's smooth scroll then runs to its end, as the frames of a device
     * would run it (Robolectric draws no frames).
     */
    static void select(BaseScrollTabGroupActivity screen, int index) {
        // Selecting a tab starts the pager's smooth scroll. Fifty rounds of idling, each followed
        // by computeScroll, step that scroll through to its end so the target page gets created.
        screen.tabLayout.getTabAt(index).select();
        for (int i = 0; i < 50; i++) {
            AppHost.idle(20);
            screen.viewPager.computeScroll();
        }
    }

    private static Theme theme(long id) {
        // Reads the theme's state from GroupApi, so follow and want taps are checked where they
        // are stored and not only on screen.
        return GroupApi.getInstance().getChannelExp(id);
    }

    @Test
    public void channelTabsListTheirThemesAndOpenOne() {
        AppHost.loginAs("13800000003");
        Intent intent = new Intent(AppHost.app(), ThemeTabActivity.class);
        // In mode 0 the selectThemeLayout stays GONE, unlike the chooser PublishTest opens.
        intent.putExtra("mode", 0);
        ThemeTabActivity tabs = AppHost.launch(intent);
        AppHost.waitFor("the channel tabs", () -> tabs.tabLayout.getTabCount() == 4);
        assertEquals(View.GONE, tabs.findViewById(R.id.selectThemeLayout).getVisibility());
        List<String> recommended = AppHost.feedTexts(page(tabs, 0));
        assertTrue(recommended.contains("老房翻新"));
        assertTrue(recommended.contains("家常菜"));

        select(tabs, 2); // 旅行
        BaseListTabOptionFragment<?> travel = page(tabs, 2);
        assertEquals("自驾川西", AppHost.feedTexts(travel).get(0));
        // The adapter counts a load-more row while hasMore is true. So a count of 2 with hasMore
        // gives exactly 1 theme in this channel.
        assertEquals(1, travel.adapter.getItemCount() - (travel.adapter.hasMore ? 1 : 0));

        // follow from the list, then open the theme
        View row = AppHost.bindCell(travel.adapter, travel.recyclerView, 0);
        row.findViewById(R.id.follow).performClick();
        // The follow is asynchronous, so the wait holds until the button text turns to 已关注.
        AppHost.waitFor("the follow", () -> "已关注".contentEquals(((android.widget.TextView) row.findViewById(R.id.follow)).getText()));
        assertEquals(1, theme(12).isFocus);
        row.performClick();
        ThemeProfileActivity profile = AppHost.follow(tabs);
        // Tapping the row opens the profile with the theme's id under "key_id".
        assertEquals(12L, profile.getIntent().getLongExtra("key_id", 0));
    }

    @Test
    public void themeProfileFollowsWantsAndUnfollowsAfterConfirming() {
        AppHost.loginAs("13800000003");
        Intent intent = new Intent(AppHost.app(), ThemeProfileActivity.class);
        intent.putExtra("key_id", 11L);
        ThemeProfileActivity profile = AppHost.launch(intent);
        // The profile is ready only when its theme has loaded and both of its tabs exist.
        AppHost.waitFor("the theme", () -> profile.currentTheme != null && profile.tabs.size() == 2);
        assertEquals("老房翻新", profile.themeTitle.getText().toString());
        // The count is captured before following, so the test can expect exactly one more follower
        // afterwards.
        int focus = profile.currentTheme.focusCount;
        List<String> recommended = AppHost.feedTexts(page(profile, 0));
        assertTrue(recommended.contains("装修第十天：开槽布线，横平竖直"));
        select(profile, 1);
        List<String> all = AppHost.feedTexts(page(profile, 1));
        assertTrue(all.contains("选好了地板颜色"));
        // The all tab must hold this theme's posts and leave out a post that is not one of them.
        assertFalse(all.contains("理塘的天空"));

        profile.follow.performClick();
        AppHost.waitFor("followed", () -> profile.currentTheme.isFocus == 1);
        assertEquals(1, theme(11).isFocus);
        assertEquals(focus + 1, theme(11).focusCount);
        profile.wantDo.performClick();
        AppHost.waitFor("want to do", () -> "已想做".contentEquals(profile.wantDo.getText()));
        assertEquals(1, theme(11).isWant);

        // unfollowing asks first
        profile.follow.performClick();
        // Unfollowing only opens a confirmation dialog at first. Until it is confirmed, the theme
        // stays followed.
        ThemeExitDialog confirm = (ThemeExitDialog) AppHost.showingDialog();
        assertEquals(1, theme(11).isFocus);
        // The dialog's confirm action sits on the view with id savePic.
        confirm.findViewById(R.id.savePic).performClick();
        AppHost.waitFor("unfollowed", () -> profile.currentTheme.isFocus == 0);
        assertEquals(0, theme(11).isFocus);

        // sharing offers the theme's landing page
        profile.findViewById(R.id.share).performClick();
        // The lambda answers the showing dialog only once it is a ShareDialog, so the wait ends on
        // the share sheet.
        ShareDialog share = AppHost.waitFor("the share sheet", () -> AppHost.showingDialog() instanceof ShareDialog
                ? (ShareDialog) AppHost.showingDialog() : null);
        assertTrue(share.shareContent.webUrl.endsWith("/h5Share/#/landingPage?id=11&type=ThemeDetail&isLand=1"));
        share.dismiss();

        // publishing into the theme
        profile.findViewById(R.id.publish).performClick();
        Activity publish = AppHost.follow(profile);
        assertEquals(PublishMomentActivity.class, publish.getClass());
        // The profile hands its theme to the publish screen as the serializable "theme" extra.
        assertEquals(11L, ((Theme) publish.getIntent().getSerializableExtra("theme")).id);
    }

    @Test
    public void interestChannelsAndTheGuideKeepTheChoice() {
        AppHost.loginAs("13800000003");
        // the guide over the home screen follows a theme
        PrefsStore.putBoolean("privacyShow", true);
        AppHost.launch(new Intent(AppHost.app(), MainTabActivity.class));
        // The shown dialogs are searched for the first GuideThemeDialog, and the wait ends once
        // one appears.
        GuideThemeDialog guide = AppHost.waitFor("the theme guide", () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof GuideThemeDialog).map(d -> (GuideThemeDialog) d).findFirst().orElse(null));
        android.view.ViewGroup list = guide.findViewById(R.id.recyclerview);
        View first = AppHost.bindCell(guide.adapter, list, 0);
        // The id is read from the guide's own first entry, so the follow check targets the theme
        // that was tapped.
        long firstId = guide.themeList.get(0).id;
        first.findViewById(R.id.follow).performClick();
        AppHost.waitFor("the guide's follow", () -> theme(firstId).isFocus == 1);
        guide.findViewById(R.id.close).performClick();
        assertFalse(guide.isShowing());

        // the channel screen sends the channels picked
        ThemeSelectActivity select = AppHost.launch(new Intent(AppHost.app(), ThemeSelectActivity.class));
        AppHost.waitFor("the channels", () -> select.itemContainer.getChildCount() == 1);
        View row = select.itemContainer.getChildAt(0);
        // layout1 and layout3 select the first and third channel, so the expected result is index
        // 0 and 2 checked and index 1 not.
        row.findViewById(R.id.layout1).performClick();
        row.findViewById(R.id.layout3).performClick();
        select.findViewById(R.id.go).performClick();
        assertTrue(select.isFinishing());
        // The choice is saved after the screen finishes. The wait holds until channel 0 reads
        // checked and then hands back the whole list.
        List<Channel> channels = AppHost.waitFor("the choice kept", () -> {
            List<Channel> c = GroupApi.getInstance().getChannels();
            return c.get(0).checked == 1 ? c : null;
        });
        assertEquals(0, channels.get(1).checked);
        assertEquals(1, channels.get(2).checked);
    }
}
