/*
 * Drives the subject and activity screens under Robolectric as a logged-in user. It checks what
 * the screens show and what the server holds afterwards. Each test launches a screen through
 * AppHost, waits for its list to load, reads the texts of the bound cells, taps views and takes up
 * the activity each tap starts. AppHost's server is prepared once for the class and AppHost is
 * reset before and after every test, so a follow or a collect made in one test does not carry into
 * the next.
 */
package com.talbevia.find.qa.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talbevia.find.AppHost;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.find.user.view.FollowSubjectActivity;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.domain.ActivityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** subjects (list, page, follow, followed list), activities (list, page, collect). */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    /**
     * Runs once for the class, before the first reset, so every test in it works against the same
     * AppHost server.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * With both annotations, reset runs before and after each test.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** Waits for cells in the screen's list and gives their texts. */
    private static List<String> listTexts(BaseListActivity screen) {
        // Blocks until the adapter holds at least one item; without this the loop below would read
        // an empty list and every contains check would fail.
        AppHost.waitFor("the list", () -> screen.adapter.getItemCount() > 0);
        List<String> texts = new ArrayList<>();
        // Binds every adapter position in turn and adds all visible texts of each cell, so the
        // result holds titles and other row texts in adapter order.
        for (int i = 0; i < screen.adapter.getItemCount(); i++) {
            texts.addAll(AppHost.visibleTexts(AppHost.bindCell(screen.adapter, screen.recyclerView, i)));
        }
        return texts;
    }

    @Test
    public void aSubjectIsOpenedFromTheListAndFollowed() {
        AppHost.loginAs("13800000002");
        SubjectListActivity subjects = AppHost.launch(new Intent(AppHost.app(), SubjectListActivity.class));
        List<String> titles = listTexts(subjects);
        assertTrue(titles.contains("老房改造全攻略"));
        assertTrue(titles.contains("儿科医生在线答"));
        // the newest first
        AppHost.bindCell(subjects.adapter, subjects.recyclerView, 0).performClick();
        // follow takes up the activity the tap on row 0 started; its content loads later, hence
        // the wait that follows.
        SubjectProfileActivity subject = AppHost.follow(subjects);
        // currentSubject stays null until the subject has loaded, so title and follow are read
        // only after real data is in them.
        AppHost.waitFor("the subject", () -> subject.currentSubject);
        assertEquals("小户型生活", subject.title.getText().toString());
        assertEquals("+ 关注", subject.follow.getText().toString());
        assertTrue(listTexts(subject).contains("冰箱放在厨房哪个位置合适？"));

        subject.follow.performClick();
        // The follow state is read from isSelected, and the label is compared only once that has
        // flipped.
        AppHost.waitFor("the follow", () -> subject.follow.isSelected());
        assertEquals("已关注", subject.follow.getText().toString());
        // A separate screen reads the followed subjects, which shows that the follow was kept
        // beyond the button.
        FollowSubjectActivity followed = AppHost.launch(new Intent(AppHost.app(), FollowSubjectActivity.class));
        // List equality demands exactly one text in the followed list: the subject just followed.
        assertEquals(List.of("小户型生活"), listTexts(followed));
    }

    @Test
    public void activitiesAreListedAndOneIsCollectedOnItsPage() {
        AppHost.loginAs("13800000002");
        ActivityListActivity activities = AppHost.launch(new Intent(AppHost.app(), ActivityListActivity.class));
        List<String> texts = listTexts(activities);
        assertTrue(texts.contains("儿科医生免费坐诊"));
        assertTrue(texts.contains("老工长答装修"));
        // a running activity opens its H5 page
        AppHost.bindCell(activities.adapter, activities.recyclerView, 1).performClick();
        // nextStarted hands back the intent the tap started without running it, so the H5 page
        // itself is never loaded here.
        Intent web = AppHost.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the URL is compared; it must carry 701, the id of the activity in row 1.
        assertTrue(web.getStringExtra("key_url").endsWith("vipActivityDetail/701"));

        // its page: the subject's questions and answers, and the collect button
        ActivityProfileActivity.start(activities, 701);
        // The profile page was started directly for id 701 from the list screen; follow takes it
        // up.
        ActivityProfileActivity page = AppHost.follow(activities);
        AppHost.waitFor("the activity", () -> page.currentActivityInfo);
        assertEquals("儿科医生免费坐诊", page.title.getText().toString());
        List<String> attached = listTexts(page);
        assertTrue(attached.contains("孩子发烧38度要去医院吗？"));
        // The attached list carries its section labels as texts alongside the question.
        assertTrue(attached.containsAll(List.of("问题", "回答")));
        assertEquals("收藏", page.follow.getText().toString());
        page.follow.performClick();
        // The collect result shows only in the button's label, so the wait polls that text.
        AppHost.waitFor("the collect", () -> "已收藏".equals(page.follow.getText().toString()));
        // Reads the first 20 collected activities back through UserApi; the one just collected
        // must come first.
        List<ActivityInfo> kept = UserApi.getInstance().getCollectionActivities(0, 20, new AtomicBoolean());
        assertEquals(701L, kept.get(0).getId());
    }
}
