/*
 * Robolectric tests that drive the experience tab, the discovery page and the PRO and VIP list
 * screens through their real views. Asynchronous loads are awaited through AppHost, and navigation
 * is checked by reading the intents each tap starts. AppHost.server runs once for the class and
 * AppHost.reset runs around every test, so each test begins from the same app state. pageTexts
 * waits for a list fragment's first page and collects the visible texts of every cell, and next
 * waits for the next started intent. Assertions check that expected titles appear, that entries
 * belonging to other lists do not, and which screen each tap opens.
 */
package com.talbevia.find.discovery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talbevia.find.AppHost;
import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.find.qa.view.ActivityListActivity;
import com.talbevia.find.qa.view.ProTabActivity;
import com.talbevia.framework.domain.NestUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** the experience tab, discovery, the recommended PRO and VIP/PRO lists. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /**
     * Nothing in the app hosts DiscoveryFragment (the main tab that held it is not in the code):
     * this test activity holds it as a page of its own, the way a tab host adds it.
     */
    public static class DiscoveryHost extends FragmentActivity {
        /**
         * Assigned in onCreate, so a test can reach the fragment as soon as setup() returns.
         */
        public DiscoveryFragment discovery;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the fragment's views are created against
            // the app's styles.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            discovery = new DiscoveryFragment();
            // commitNow, rather than commit, attaches the fragment and creates its view before
            // onCreate returns. The test can therefore look up views on it right after setup().
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, discovery).commitNow();
        }
    }

    /**
     * Runs once before all tests of the class. The per-test reset in fresh does not repeat it.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Marked as both Before and After, so state left by one test is cleared before the next test
     * and after the last one.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** Waits for the page's first load and gives the texts of all its cells. */
    private static List<String> pageTexts(BaseListTabOptionFragment<?> page) {
        // A pageNum above zero is taken as the sign that the first page has loaded. Without this
        // wait the adapter could still be empty.
        AppHost.waitFor("the page's list", () -> page.pageNum > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            // Binds each adapter position from 0 to getItemCount() - 1 and appends that cell's
            // texts in position order.
            texts.addAll(AppHost.visibleTexts(AppHost.bindCell(page.adapter, page.recyclerView, i)));
        }
        return texts;
    }

    private static Intent next(String what) {
        // Blocks until AppHost.nextStarted yields an intent. The label is the description handed
        // to waitFor.
        return AppHost.waitFor(what, AppHost::nextStarted);
    }

    @Test
    public void experienceTabListsFreeTrialsAndProfessionalServices() {
        Intent intent = new Intent(AppHost.app(), MainTabActivity.class);
        // Tab index 1 makes the main activity open on the experience tab, which is why
        // getCurrentFragment can be cast to ExperienceTabFragment.
        intent.putExtra(MainTabActivity.KEY_TAB_INDEX, 1);
        MainTabActivity main = AppHost.launch(intent);
        ExperienceTabFragment tab = (ExperienceTabFragment) main.getCurrentFragment();

        // 0元体验: the free-trial products; one opens its page
        ZeroExperienceFragment zero = (ZeroExperienceFragment) AppHost.waitFor("0元体验", () -> tab.fragments.get(0));
        List<String> products = pageTexts(zero);
        assertTrue(products.contains("智能门锁"));
        assertTrue(products.contains("耳温枪"));
        // Position 0 is clicked and the started URL must end with id z1, so the first product in
        // the list is expected to be z1.
        AppHost.bindCell(zero.adapter, zero.recyclerView, 0).performClick();
        Intent page = next("the product page");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("key_url").endsWith("/h5Share/#/experienceDetailH5?id=z1"));

        // 专业服务: the activities; a running one opens its H5 page, the header the PRO list
        AppHost.selectTab(tab.tabLayout, tab.viewPager, 1);
        // The second page is read only after selectTab, and through waitFor, which keeps asking
        // until fragments holds an entry at index 1.
        ProfessionalFragment pro = (ProfessionalFragment) AppHost.waitFor("专业服务", () -> tab.fragments.get(1));
        List<String> activities = pageTexts(pro);
        assertTrue(activities.contains("儿科医生免费坐诊"));
        assertTrue(activities.contains("老工长答装修"));
        // One bound view serves two clicks. The cell itself opens the H5 page with 702 in its URL,
        // and its professionGoto child opens RecommendProListActivity.
        View first = AppHost.bindCell(pro.adapter, pro.recyclerView, 0);
        first.performClick();
        assertTrue(next("the activity page").getStringExtra("key_url").contains("vipActivityDetail/702"));
        first.findViewById(R.id.professionGoto).performClick();
        assertEquals(RecommendProListActivity.class.getName(), next("the PRO list").getComponent().getClassName());
    }

    @Test
    public void discoveryShowsBannersTagsActivitiesAndFeeds() {
        // setup() takes the activity through create, start and resume, so DiscoveryHost has
        // already added the fragment by the time get() returns.
        DiscoveryHost host = Robolectric.buildActivity(DiscoveryHost.class).setup().get();
        DiscoveryFragment discovery = host.discovery;
        ViewGroup cards = discovery.findViewById(R.id.banner_container);
        // The exact count is only asserted after the first card appears, because the container
        // fills after the page loads.
        AppHost.waitFor("the activity cards", () -> cards.getChildCount() > 0);
        // two activities and the card for all of them
        assertEquals(3, cards.getChildCount());
        List<String> strip = AppHost.visibleTexts(cards);
        assertTrue(strip.contains("儿科医生免费坐诊"));
        assertTrue(strip.contains("老工长答装修"));
        ViewGroup tags = discovery.findViewById(R.id.recommendContainer);
        // The tags fill separately from the cards, so they get their own wait before their texts
        // are read.
        AppHost.waitFor("the recommended tags", () -> tags.getChildCount() > 0);
        assertTrue(AppHost.visibleTexts(tags).contains("工长"));

        // 精选 first: best questions, answers and cards only
        BestRecommendFeedsFragment best = (BestRecommendFeedsFragment) AppHost.waitFor("精选", () -> discovery.fragments.get(0));
        // The 精选 list must hold the best question but not the travel question. The travel question
        // only shows on the 最新 tab, after selectTab to index 1.
        List<String> bestFeeds = pageTexts(best);
        assertTrue(bestFeeds.contains("老房子水电要全部重做吗？"));
        assertFalse(bestFeeds.contains("稻城亚丁几月去人少？"));
        AppHost.selectTab(discovery.tabLayout, discovery.viewPager, 1);
        LastestRecommendFeedsFragment latest = (LastestRecommendFeedsFragment) AppHost.waitFor("最新", () -> discovery.fragments.get(1));
        assertTrue(pageTexts(latest).contains("稻城亚丁几月去人少？"));

        // a tag opens the PRO list, a running activity its page, the last card the whole list
        tags.getChildAt(1).performClick();
        // Tapping the second tag is only checked for opening the PRO list, not for which
        // profession it lands on.
        assertEquals(RecommendProListActivity.class.getName(), next("the PRO list").getComponent().getClassName());
        // Child 1 is the second activity card and child 2 is the card for all activities, which
        // matches the count of 3 checked above.
        cards.getChildAt(1).performClick();
        assertTrue(next("the activity page").getComponent().getClassName().equals(WebViewActivity.class.getName()));
        cards.getChildAt(2).performClick();
        assertEquals(ActivityListActivity.class.getName(), next("the activity list").getComponent().getClassName());
    }

    @Test
    public void recommendedProsOpenOnTheAskedProfession() throws Exception {
        // the professions come from the system config, as at launch
        SystemApi.getInstance().obtainSystemConfig();
        // With 2 passed to start, the test expects page index 1 and the 设计师 tab. start only fires
        // an intent, and AppHost.launch builds the activity from it.
        RecommendProListActivity.start(AppHost.app(), 2);
        RecommendProListActivity list = AppHost.launch(AppHost.nextStarted());
        assertEquals(1, list.viewPager.getCurrentItem());
        // The supplier gives null until the current fragment is a ProTabListFragment, so the wait
        // ends only once that page is in place.
        ProTabListFragment designers = (ProTabListFragment) AppHost.waitFor("设计师",
                () -> list.getCurrentFragment() instanceof ProTabListFragment ? list.getCurrentFragment() : null);
        assertEquals("设计师", designers.getTitle());
        List<String> pros = pageTexts(designers);
        assertTrue(pros.contains("老王装修"));
        assertTrue(pros.contains("设计师周"));
        // The doctor belongs to another profession's list, so its absence shows that the page is
        // filtered by profession.
        assertFalse(pros.contains("林医生"));
    }

    @Test
    public void vipAndProTabsListTheirPeopleAndAVipIsFollowed() {
        // Following needs a logged-in user, so the test logs in before opening the tabs.
        AppHost.loginAs("13800000005");
        ProTabActivity.start(AppHost.app(), 1);
        ProTabActivity tabs = AppHost.launch(AppHost.nextStarted());
        // The supplier returns the fragment only once the pager is on item 1, the index passed to
        // start.
        BaseListTabOptionFragment<?> pro = (BaseListTabOptionFragment<?>) AppHost.waitFor("PRO",
                () -> tabs.viewPager.getCurrentItem() == 1 ? tabs.getCurrentFragment() : null);
        List<String> pros = pageTexts(pro);
        assertTrue(pros.contains("林医生"));
        assertTrue(pros.contains("去提问"));
        // That name belongs to the 生活家 list, so its absence shows the PRO page holds only PRO
        // users.
        assertFalse(pros.contains("山风"));

        AppHost.selectTab(tabs.tabLayout, tabs.viewPager, 0);
        // The VIP page is whichever current fragment is not the PRO one, so the wait ends only
        // after the pager has actually moved.
        BaseListTabOptionFragment<?> vip = (BaseListTabOptionFragment<?>) AppHost.waitFor("生活家",
                () -> tabs.getCurrentFragment() != pro ? tabs.getCurrentFragment() : null);
        assertTrue(pageTexts(vip).contains("小K"));
        // The follow button of position 1 is clicked, and id 7 is expected among the follows
        // afterwards, so that cell must hold user 7.
        View follow = AppHost.bindCell(vip.adapter, vip.recyclerView, 1).findViewById(R.id.follow);
        follow.performClick();
        // The button turning selected is taken as the sign that the follow request has returned.
        AppHost.waitFor("the follow", follow::isSelected);
        List<Long> followed = new ArrayList<>();
        // Reads the first 20 follows from offset 0 through UserApi itself. This checks that the
        // follow reached the API, not only the button state.
        for (NestUser u : UserApi.getInstance().getMyFollows(0, 20, new AtomicBoolean())) {
            followed.add(u.getId());
        }
        assertTrue(followed.contains(7L));
    }
}
