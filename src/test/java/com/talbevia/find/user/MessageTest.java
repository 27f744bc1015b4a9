/*
 * Checks the unread badge of the me tab. Its count covers unread messages and notifications. The
 * message screen shows both lists, with a bubble on the notification tab. A message row opens the
 * question it is about, and after reading, a fresh start shows no badge. meTab opens the main
 * screen on the me tab, bubble reads a tab's unread count or null, and TabPages switches tabs and
 * finds their lists.
 */
package com.talbevia.find.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.AppHost;
import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.main.view.MessageFragment;
import com.talbevia.find.main.view.MyInfoFragment;
import com.talbevia.find.main.view.NotificationFragment;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.find.user.view.MyMessageActivity;
import com.talbevia.framework.cement.BaseViewHolder;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** messages and notifications, and the unread badge of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Runs once for the class so that all tests share the one AppHost server.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Runs before and after each test, so the read state left by the test is cleared for the next.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /**
     * Unlike MyContentTest.meTab this does not log in; callers log in first.
     */
    static MainTabActivity meTab() {
        Intent me = new Intent(AppHost.app(), MainTabActivity.class);
        me.putExtra(MainTabActivity.KEY_TAB_INDEX, MainTabActivity.TAB_MYINFO);
        MainTabActivity main = AppHost.launch(me);
        // Waits for MyInfoFragment because the tab's entries and badge are looked up only after it
        // is showing.
        AppHost.waitFor("the me tab", () -> main.getCurrentFragment() instanceof MyInfoFragment);
        return main;
    }

    /** The unread bubble of the tab, or null when it shows none. */
    static String bubble(MyMessageActivity a, int tab) {
        View custom = a.getTabLayout().getTabAt(tab).getCustomView();
        // The bubble is found by its tag in the tab's custom view; a missing view, a missing
        // bubble or one not VISIBLE all give null, which keeps waitFor waiting.
        TextView b = custom == null ? null : custom.findViewWithTag("bubble");
        return b != null && b.getVisibility() == View.VISIBLE ? b.getText().toString() : null;
    }

    @Test
    public void readingMessagesAndNotificationsClearsTheBadge() {
        AppHost.loginAs("13800000001");
        MainTabActivity main = meTab();
        // The badge is read only once visible, so the wait hands back its count as text.
        TextView badge = main.findViewById(R.id.bubble);
        // two messages and two notifications unread
        assertEquals("4", AppHost.waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null));
        main.getCurrentFragment().getView().findViewById(R.id.myinfo_message).performClick();
        MyMessageActivity messages = AppHost.follow(main);
        // Tab 1's bubble shows the 2 unread notifications.
        assertEquals("2", AppHost.waitFor("the notification tab's bubble", () -> bubble(messages, 1)));

        // The first tab's list is the message fragment.
        BaseListTabOptionFragment<?> list = TabPages.list(messages);
        assertTrue(list instanceof MessageFragment);
        List<String> texts = AppHost.feedTexts(list);
        assertTrue(texts.contains("回答了你的问题：老房子水电要全部重做吗？"));
        TabPages.select(messages, 1);
        BaseListTabOptionFragment<?> notes = TabPages.list(messages);
        assertTrue(notes instanceof NotificationFragment);
        assertTrue(AppHost.feedTexts(notes).contains("上周周榜奖品已发放。"));

        // a message opens what it is about
        int answered = texts.indexOf("回答了你的问题：老房子水电要全部重做吗？") > texts.indexOf("关注了你") ? 1 : 0;
        // The text positions choose row 1 when the follow message comes before the answer message,
        // else row 0; the row is then created and bound by hand so it can be clicked.
        BaseViewHolder row = list.adapter.createViewHolder(list.recyclerView, list.adapter.getItemViewType(answered));
        list.adapter.bindViewHolder(row, answered);
        row.itemView.performClick();
        Activity question = AppHost.follow(messages);
        assertEquals(QuestionProfileActivity.class, question.getClass());
        // The question is opened with id 101 under key_id.
        assertEquals(101L, question.getIntent().getLongExtra("key_id", 0));

        // all read: the next start shows no badge
        AppHost.closeAll();
        // After closeAll a fresh me tab reloads the unread count; settle(500) gives it time before
        // the badge must be GONE.
        MainTabActivity again = meTab();
        AppHost.settle(500);
        assertEquals(View.GONE, again.findViewById(R.id.bubble).getVisibility());
    }
}
