/*
 * Robolectric tests for the group screens: the group list, a group's profile with joining and
 * quitting, the intro, the check-in calendar with publishing, topics, and the user's own and
 * recommended groups. Each test logs in by mobile, launches a screen through AppHost, and uses
 * AppHost.follow to step into whatever activity the last tap started, waiting on asynchronous
 * loads before it reads views. Screen results are cross-checked against GroupApi, so every change
 * a tap makes is also verified in the stored data. row and tapRow build and click ListView rows
 * straight from the adapter, and openGroup is the shared path from the list into a profile.
 */
package com.talbevia.find.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.group.view.CreateTopicActivity;
import com.talbevia.find.group.view.GroupCalendarActivity;
import com.talbevia.find.group.view.GroupIntroActivity;
import com.talbevia.find.group.view.GroupListActivity;
import com.talbevia.find.group.view.GroupProfileActivity;
import com.talbevia.find.group.view.MyGroupActivity;
import com.talbevia.find.group.view.PublishMomentActivity;
import com.talbevia.find.group.view.RecommendGroupActivity;
import com.talbevia.find.group.view.TopicListActivity;
import com.talbevia.find.group.view.TopicProfileActivity;
import com.talbevia.find.image.crop.ImageCropActivity;
import com.talbevia.framework.domain.Daily;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.app.main.common.dialog.GroupJoinedDialog;

/** groups: list, profile, join and quit, intro, check-in calendar, topics, my and recommended groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * Runs once before any test of this class. AppHost.reset in fresh then runs around each test.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Marked as both Before and After, so each test starts and ends with a reset app state.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /**
     * Builds the row through the adapter with no convert view, so a row can be read or clicked
     * whether or not the list has laid it out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * performItemClick fires the list's item-click listener with this view and position, as a tap
     * would. The id passed is 0.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    /**
     * Reads the group's joined state from GroupApi, so the check does not depend on what any
     * screen shows.
     */
    private static boolean joined(int groupId) {
        return GroupApi.getInstance().getGroup(groupId).isJoined();
    }

    /**
     * Waits for exactly three groups, taps the row at the given position, and returns only once
     * the profile holds both the group and the group's user, which callers then read.
     */
    private static GroupProfileActivity openGroup(int position) {
        GroupListActivity groups = AppHost.launch(new Intent(AppHost.app(), GroupListActivity.class));
        AppHost.waitFor("the groups", () -> groups.groups.size() == 3);
        tapRow(groups.listView, position);
        // follow yields the activity that the tap on the list started.
        GroupProfileActivity profile = AppHost.follow(groups);
        AppHost.waitFor("the group", () -> profile.group != null && profile.group.getUser() != null);
        return profile;
    }

    @Test
    public void groupListOpensTheGroupWhichTheUserJoinsAndQuits() {
        AppHost.loginAs("13800000003");
        GroupListActivity groups = AppHost.launch(new Intent(AppHost.app(), GroupListActivity.class));
        AppHost.waitFor("the groups", () -> groups.groups.size() == 3);
        // Row 1 is built apart from the list, and its action must read 加入 before the click.
        // joined(2) afterwards ties row 1 to group id 2.
        TextView join = row(groups.listView, 1).findViewById(R.id.action);
        assertEquals("加入", join.getText().toString());
        join.performClick();
        AppHost.waitFor("joined from the list", () -> join.isSelected());
        assertTrue(joined(2));

        tapRow(groups.listView, 0);
        GroupProfileActivity profile = AppHost.follow(groups);
        AppHost.waitFor("the group", () -> profile.group != null && profile.group.getUser() != null);
        assertEquals("装修打卡圈", profile.nameView.getText().toString());
        assertEquals("晒进度，互相监督", profile.announcementView.getText().toString());
        // The profile shows two topics for this group.
        assertEquals(2, profile.topicContainer.getChildCount());
        ThemeTest.select(profile, 1); // 全部
        List<String> all = AppHost.feedTexts(ThemeTest.page(profile, 1));
        assertTrue(all.contains("选好了地板颜色"));
        assertTrue(all.contains("装修第十天：开槽布线，横平竖直"));
        assertFalse(all.contains("理塘的天空"));

        // The first click joins. The second click does not quit at once: it shows
        // GroupJoinedDialog, and its savePic button confirms the quit.
        profile.joinButton.performClick();
        AppHost.waitFor("joined", () -> profile.joinButton.isSelected());
        assertTrue(joined(1));
        profile.joinButton.performClick();
        GroupJoinedDialog quit = (GroupJoinedDialog) AppHost.showingDialog();
        quit.findViewById(R.id.savePic).performClick();
        AppHost.waitFor("quit", () -> !profile.joinButton.isSelected());
        assertFalse(joined(1));

        // the cover leads to the introduction
        profile.coverView.performClick();
        GroupIntroActivity intro = AppHost.follow(profile);
        // The intro fills asynchronously, so the wait is on the owner line appearing among the
        // screen texts.
        AppHost.waitFor("the intro", () -> AppHost.screenTexts(intro).contains("圈主：老王装修"));
        assertTrue(AppHost.screenTexts(intro).contains("每天记录一点装修进度"));
    }

    @Test
    public void aMomentPublishedFromTheCalendarChecksInToday() {
        AppHost.loginAs("13800000003");
        // Position 2 is the group with id 3, as getGroupClock(3, ...) and joined(3) below confirm.
        GroupProfileActivity profile = openGroup(2); // 厨房新手圈
        profile.findViewById(R.id.calendar).performClick();
        GroupCalendarActivity calendar = AppHost.follow(profile);
        // markedDates stays null until the month's check-ins arrive. For this user and group it
        // arrives empty.
        AppHost.waitFor("the month's check-ins", () -> calendar.markedDates != null);
        assertTrue(calendar.markedDates.isEmpty());

        // The punch button leads to the moment editor, titled with the group's name.
        calendar.findViewById(R.id.punch).performClick();
        PublishMomentActivity publish = AppHost.follow(calendar);
        assertEquals("厨房新手圈", publish.getTitle().toString());
        publish.edit_moment.setText("今天做了糖醋排骨");
        publish.sendBtn.performClick();
        // The publish is treated as done once the editor is finishing.
        AppHost.waitFor("the publish", publish::isFinishing);

        Calendar now = Calendar.getInstance();
        // The date key is year, month and day joined with hyphens, with no zero padding and a
        // 1-based month. For example, the second day of the third month of year Y gives Y-3-2.
        // markedDates and getClocks are both expected to use this form.
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE);
        assertTrue(calendar.markedDates.contains(today));
        // The month is 1-based for getGroupClock too, hence the +1 on Calendar.MONTH.
        assertTrue(GroupApi.getInstance().getGroupClock(3, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
                .getClocks().contains(today));
        // Publishing in group 3 is expected to leave the user joined to it as well.
        assertTrue(joined(3));
        // The newest moment of group 3 is expected at index 0 of the first page.
        assertEquals("今天做了糖醋排骨",
                GroupApi.getInstance().getGroupMoments(2, 3, 0, 20, new AtomicBoolean()).get(0).getContent());
    }

    @Test
    public void aManagerCreatesATopicAndTopicsOpen() throws Exception {
        AppHost.loginAs("13800000001");
        // Waits until the session holds the user, so the screen sees the manager's role when it
        // builds its rows.
        AppHost.waitFor("the user's roles", () -> app.core.UserSession.user != null);
        TopicListActivity.launch(AppHost.app(), 1);
        TopicListActivity topics = AppHost.launch(AppHost.nextStarted());
        // Two topics are loaded, while the list count is one higher because of the manager's extra
        // row.
        AppHost.waitFor("the topics", () -> topics.topics.size() == 2);
        assertEquals(3, topics.listView.getCount()); // the manager's "new topic" row over them

        // a new topic, with a cover picked and cropped
        row(topics.listView, 0).performClick();
        // Row 0 is the new-topic row, and its click starts CreateTopicActivity.
        CreateTopicActivity create = AppHost.follow(topics);
        create.findViewById(R.id.choose_cover).performClick();
        // The cover button starts a picker. Its intent is kept so that a result can be delivered
        // back to create as if the picker had returned.
        Intent pick = AppHost.nextStarted();
        File picked = new File(AppHost.app().getFilesDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a real 8 by 6 PNG to the app's files dir, so the returned path points at a
            // decodable image.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getAbsolutePath());
        // The picker result carries the chosen paths as a string list under the key data.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        Intent crop = AppHost.nextStarted();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // Copies the picked image to the path in KEY_OUT_FILE_PATH before sending the OK result,
        // so the cropped file exists when create reads it.
        java.nio.file.Files.copy(picked.toPath(), new File(crop.getStringExtra(ImageCropActivity.KEY_OUT_FILE_PATH)).toPath());
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The banner is set once the cover upload returns, and the title and intro are filled only
        // after that.
        AppHost.waitFor("the cover uploaded", () -> create.daily.getBanner() != null);
        create.titleInput.setText("水电验收");
        create.introInput.setText("验收时注意什么");
        create.findViewById(R.id.submit).performClick();
        AppHost.waitFor("the topic saved", create::isFinishing);
        // The new topic shows first in the activity's list, and first in GroupApi's first page of
        // group 1's topics.
        assertEquals("水电验收", topics.topics.get(0).getTitle());
        Daily saved = GroupApi.getInstance().getTopics(1, 0, 20, new AtomicBoolean()).get(0);
        assertEquals("验收时注意什么", saved.getDescription());
        // The stored banner must equal the one the upload returned to the screen.
        assertEquals(create.daily.getBanner(), saved.getBanner());

        // a topic shows its moments
        tapRow(topics.listView, 3); // 拆除日记
        // Position 3 is past the new-topic row and the freshly created topic.
        TopicProfileActivity topic = AppHost.follow(topics);
        // The topic screen's presenter loads its moments, and a pageNum above zero marks its first
        // page.
        AppHost.waitFor("the topic's moments", () -> topic.presenter.pageNum > 0);
        assertEquals("拆除日记", topic.titleView.getText().toString());
        // The adapter counts one extra row while remain is true, so one is subtracted in that
        // case. For example, 3 items with remain true means 2 moments.
        assertEquals(2, topic.recyclerView.getAdapter().getItemCount() - (topic.presenter.remain.get() ? 1 : 0));
    }

    @Test
    public void myGroupsAndRecommendedGroups() {
        AppHost.loginAs("13800000001"); // in groups 1 and 2
        MyGroupActivity mine = AppHost.launch(new Intent(AppHost.app(), MyGroupActivity.class));
        // At least three items are waited for, because positions 1 and 2 are read for the two
        // joined groups.
        AppHost.waitFor("my groups", () -> mine.adapter.getItemCount() >= 3);
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < 3; i++) {
            texts.addAll(AppHost.visibleTexts(AppHost.bindCell(mine.adapter, mine.recyclerView, i)));
        }
        assertTrue(texts.contains("装修打卡圈"));
        assertTrue(texts.contains("自驾旅行圈"));
        assertFalse(texts.contains("厨房新手圈"));
        // Closes the activities so that the next launch of MyGroupActivity starts fresh.
        AppHost.closeAll();

        // the recommended groups are the others; those ticked are joined
        RecommendGroupActivity.launch(AppHost.launch(new Intent(AppHost.app(), MyGroupActivity.class)));
        // launch(MyGroupActivity) only supplies the activity to start from, and the recommended
        // screen is built from the intent it fires.
        RecommendGroupActivity pick = AppHost.launch(AppHost.nextStarted());
        // Only the group the user is not in is recommended, so exactly one entry is expected.
        AppHost.waitFor("the recommended groups", () -> pick.groups.size() == 1);
        assertEquals("厨房新手圈", pick.groups.get(0).getName());
        // Tapping the cell ticks that group for joining.
        AppHost.bindCell(pick.adapter, pick.recyclerView, 0).performClick();
        // The join action is found by text: each TextView child of the toolbar reading 加入 is
        // clicked.
        android.view.ViewGroup bar = pick.findViewById(R.id.toolbar_id);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof TextView && "加入".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        // The screen finishing marks the join as done, and GroupApi is then checked for group 3.
        AppHost.waitFor("joined", pick::isFinishing);
        assertTrue(joined(3));
    }
}
