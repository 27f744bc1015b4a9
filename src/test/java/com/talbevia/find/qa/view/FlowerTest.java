/*
 * Robolectric tests cover the flower screens. FlowerTabActivity is reached through GotoExecutor;
 * its reward and first-answer tabs list questions from the server, and it can show a rule page
 * over the tabs. FlowerGotoActivity lists the ways to earn flowers and opens the record list from
 * its menu. texts() binds every adapter position into a new view holder and collects the visible
 * text in adapter order. tabTexts() waits until a tab is the current page and has items before
 * reading it.
 */
package com.talbevia.find.qa.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.user.view.FlowerGotoActivity;
import com.talbevia.find.user.view.MyFlowerRecordActivity;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** where flowers are earned (reward and first-answer lists), the rules and my records. */
@RunWith(RobolectricTestRunner.class)
public class FlowerTest {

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
     * A new holder is created for each position instead of reading what the RecyclerView has laid
     * out, so rows off screen are read too.
     */
    private static List<String> texts(CellAdapter adapter, RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.addAll(AppHost.visibleTexts(holder.itemView));
        }
        return texts;
    }

    /**
     * There are two waits: first the pager must be showing the given index, then that page's
     * adapter must be non-empty.
     */
    private static List<String> tabTexts(FlowerTabActivity tabs, int index) {
        BaseListTabOptionFragment<?> page = (BaseListTabOptionFragment<?>) AppHost.waitFor("tab " + index,
                () -> tabs.viewPager.getCurrentItem() == index ? tabs.getCurrentFragment() : null);
        AppHost.waitFor("its questions", () -> page.adapter.getItemCount() > 0);
        return texts(page.adapter, page.recyclerView);
    }

    @Test
    public void rewardAndFirstAnswerTabsListTheQuestionsThatPayFlowers() {
        // GotoExecutor starts the screen itself; nextStarted picks up the intent it fired, and
        // launch then builds the activity from it.
        GotoExecutor.execute(AppHost.app(), GotoExecutor.KEY_SUBJECT_FLOWER_TAB_2, null);
        FlowerTabActivity tabs = AppHost.launch(AppHost.nextStarted());
        // 抢首答: questions nobody has answered yet
        List<String> unanswered = tabTexts(tabs, 1);
        assertTrue(unanswered.contains("冰箱放在厨房哪个位置合适？"));
        assertTrue(unanswered.contains("稻城亚丁几月去人少？"));
        assertFalse(unanswered.contains("小户型装修，卫生间怎么做干湿分离？"));
        // 悬赏: rewarded questions whose answer is not adopted yet
        AppHost.selectTab(tabs.tabLayout, tabs.viewPager, 0);
        List<String> rewarded = tabTexts(tabs, 0);
        assertTrue(rewarded.contains("小户型装修，卫生间怎么做干湿分离？"));
        assertFalse(rewarded.contains("老房子水电要全部重做吗？"));
        assertFalse(rewarded.contains("稻城亚丁几月去人少？"));

        // the rules, in a page over the tabs
        tabs.findViewById(R.id.flowerRule).performClick();
        WebView rules = tabs.findViewById(R.id.rule_text);
        // The rule WebView must have last loaded exactly the rule URL that SystemApi gives.
        assertEquals(SystemApi.getInstance().flowerRuleUrl(), Shadows.shadowOf(rules).getLastLoadedUrl());
        tabs.ruleRealLayout.findViewById(R.id.close).performClick();
        // Closing the rules only hides their layout; the tabs stay open.
        assertEquals(View.GONE, tabs.ruleRealLayout.getVisibility());
    }

    @Test
    public void myFlowersShowTheRulesTheirTargetsAndMyRecords() {
        AppHost.loginAs("13800000001");
        FlowerGotoActivity mine = AppHost.launch(new Intent(AppHost.app(), FlowerGotoActivity.class));
        // This waits until flowerLayout holds six children, so the texts are not read from a
        // half-filled layout.
        AppHost.waitFor("the rules", () -> mine.flowerLayout.getChildCount() == 6);
        assertTrue(AppHost.visibleTexts(mine.flowerLayout).containsAll(List.of("回答被采纳", "+悬赏数", "去回答")));
        // a rule's button goes where that flower is earned: 去回答 to the reward tab
        ((ViewGroup) mine.flowerLayout.getChildAt(1)).findViewById(R.id.floweritem_btn).performClick();
        // The intent the button fired is inspected without being launched; -1 as the default shows
        // a missing index extra.
        Intent earn = AppHost.nextStarted();
        assertEquals(FlowerTabActivity.class.getName(), earn.getComponent().getClassName());
        assertEquals(0, earn.getIntExtra("index", -1));

        // the menu opens my records, newest first
        mine.toolbarHelper.toolbar.getMenu().performIdentifierAction(
                mine.toolbarHelper.toolbar.getMenu().getItem(0).getItemId(), 0);
        // Menu item 0 opens the records screen, which follow picks up.
        MyFlowerRecordActivity records = AppHost.follow(mine);
        AppHost.waitFor("the records", () -> records.adapter.getItemCount() > 0);
        List<String> texts = texts(records.adapter, records.recyclerView);
        // The whole list is compared: for each record its title, its time and its signed count,
        // newest first. An extra or reordered record fails the check.
        assertEquals(List.of("提问悬赏", "2026-11-01 09:00:00", "-20", "新用户注册", "2026-10-30 10:00:00", "+20"), texts);
    }
}
