/*
 * Checks the screens reached from the me tab for the logged-in user: published content,
 * collections, likes, and follows, fans and adoptions. It also checks the single-list screens for
 * questions, answers, adoptions and admirations. meTab logs in and opens the main screen on the me
 * tab, and open taps an entry and takes up the screen it starts. tabTexts selects each tab in turn
 * and gathers its list texts, and rowTexts binds every row of a list screen to read its visible
 * texts. Assertions look for known texts in the expected tab or list, and also for one text that
 * must be absent.
 */
package com.talbevia.find.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.talbevia.find.AppHost;
import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.common.BaseRecycleActivity;
import com.talbevia.find.main.view.MyInfoFragment;
import com.talbevia.find.user.view.AdmireActivity;
import com.talbevia.find.user.view.MyAdoptActivity;
import com.talbevia.find.user.view.MyAnswerActivity;
import com.talbevia.find.user.view.MyCollectionActivity;
import com.talbevia.find.user.view.MyFollowTabActivity;
import com.talbevia.find.user.view.MyLikeActivity;
import com.talbevia.find.user.view.MyQuestionActivity;
import com.talbevia.find.user.view.MyTabActivity;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.cement.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** my published content, collections, likes, follows, fans and adoptions. */
@RunWith(RobolectricTestRunner.class)
public class MyContentTest {

    /**
     * Runs once for the class so that all tests share the one AppHost server.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Runs before and after each test, so each test starts from the same server data.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** The "me" tab of the logged-in user 小鹿. */
    static MainTabActivity meTab() {
        // Unlike MessageTest.meTab, this logs in itself.
        AppHost.loginAs("13800000001");
        Intent me = new Intent(AppHost.app(), MainTabActivity.class);
        me.putExtra(MainTabActivity.KEY_TAB_INDEX, MainTabActivity.TAB_MYINFO);
        MainTabActivity main = AppHost.launch(me);
        AppHost.waitFor("the me tab", () -> main.getCurrentFragment() instanceof MyInfoFragment);
        return main;
    }

    /** Taps an entry of the me tab and brings up the screen it opens. */
    static <A extends Activity> A open(MainTabActivity main, int entry) {
        main.getCurrentFragment().getView().findViewById(entry).performClick();
        // The screen's type A is taken from the caller's variable.
        return AppHost.follow(main);
    }

    /** The texts each tab's list shows, tab after tab. */
    static List<List<String>> tabTexts(BaseScrollTabGroupActivity tabs) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabs().size(); i++) {
            // The tab already showing is read as it is; every other tab is selected through
            // TabPages before its list is read.
            if (i != tabs.getCurrentTab()) TabPages.select(tabs, i);
            out.add(AppHost.feedTexts(TabPages.list(tabs)));
        }
        return out;
    }

    /** The texts of a plain list screen, once it has loaded. */
    static List<String> listTexts(Class<? extends BaseRecycleActivity<?>> screen) {
        BaseRecycleActivity<?> a = AppHost.launch(new Intent(AppHost.app(), screen));
        // pageNum above 0 marks the first loaded page of the freshly launched screen.
        AppHost.waitFor(screen.getSimpleName(), () -> a.pageNum > 0);
        return rowTexts(a);
    }

    /** The texts of the screen's list rows, bound one by one. */
    static List<String> rowTexts(BaseListActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.adapter.getItemCount(); i++) {
            // Creates and binds a holder for each position instead of reading laid-out rows, so
            // every item is read whatever the list's height.
            BaseViewHolder holder = a.adapter.createViewHolder(a.recyclerView, a.adapter.getItemViewType(i));
            a.adapter.bindViewHolder(holder, i);
            out.addAll(AppHost.visibleTexts(holder.itemView));
        }
        return out;
    }

    @Test
    public void myPublishedContent() {
        MyTabActivity mine = open(meTab(), R.id.myinfo_publish);
        List<List<String>> tabs = tabTexts(mine);
        assertTrue(tabs.get(0).contains("小户型装修，卫生间怎么做干湿分离？"));
        assertTrue(tabs.get(1).contains("先焯水再炒糖色，最后小火慢炖一小时。"));
        assertTrue(tabs.get(2).contains("拆完的客厅，空出来好大"));
        assertTrue(tabs.get(3).contains("难题: 老房翻新第一周：拆除"));
        // closeAll ends the tab screens before the single-list screens are launched.
        AppHost.closeAll();

        assertTrue(listTexts(MyQuestionActivity.class).contains("老房子水电要全部重做吗？"));
        assertTrue(listTexts(MyAnswerActivity.class).contains("谢谢，线是铝线，看来得全换了。"));
        List<String> adopted = listTexts(MyAdoptActivity.class);
        assertTrue(adopted.contains("去年十月底在折多山遇到过雪，路面结冰。"));
        // The answer found among my answers must not appear among the adoptions.
        assertTrue(!adopted.contains("谢谢，线是铝线，看来得全换了。"));
        assertTrue(listTexts(AdmireActivity.class).contains("山风 送了3朵红花"));
    }

    @Test
    public void myCollections() {
        List<List<String>> tabs = tabTexts(open(meTab(), R.id.myinfo_collection));
        // Exactly five tabs are expected, read in order from 0 to 4.
        assertEquals(5, tabs.size());
        assertTrue(tabs.get(0).contains("孩子发烧38度要去医院吗？"));
        assertTrue(tabs.get(1).contains("精神好、能吃能玩可以先物理降温观察；超过39度或精神差要及时就医。"));
        assertTrue(tabs.get(2).contains("新都桥的早晨，光线太美了"));
        assertTrue(tabs.get(3).contains("难题: 川西七日自驾路线"));
        assertTrue(tabs.get(4).contains("儿科医生免费坐诊"));
    }

    @Test
    public void myLikes() {
        List<List<String>> tabs = tabTexts(open(meTab(), R.id.myinfo_like));
        assertTrue(tabs.get(0).contains("小户型装修，卫生间怎么做干湿分离？"));
        assertTrue(tabs.get(1).contains("理塘的天空"));
        assertTrue(tabs.get(2).contains("难题: 小户型收纳三原则"));
    }

    @Test
    public void followsFansAndAdoptionsOfMineAndOfAnotherUser() {
        MainTabActivity main = meTab();
        MyFollowTabActivity mine = open(main, R.id.myinfo_fans);
        // The fans entry opens the follow screen on tab 1, so tabTexts reads tab 1 without
        // selecting it.
        assertEquals(1, mine.getCurrentTab());
        List<List<String>> tabs = tabTexts(mine);
        assertTrue(tabs.get(0).containsAll(List.of("山风", "老王装修")));
        assertTrue(tabs.get(1).containsAll(List.of("阿青", "设计师周", "小K")));
        assertTrue(tabs.get(2).contains("去年十月底在折多山遇到过雪，路面结冰。"));

        // another user's: 老王装修 follows nobody, has 小鹿 as fan, and one adopted answer
        MyFollowTabActivity.start(mine, 0, "4");
        List<List<String>> his = tabTexts(AppHost.follow(mine));
        // An empty first tab means this user follows nobody.
        assertTrue(his.get(0).isEmpty());
        assertTrue(his.get(1).contains("小鹿"));
        assertTrue(his.get(2).contains("超过二十年的老房建议全部重做，线径和管材都老化了。"));
    }
}
