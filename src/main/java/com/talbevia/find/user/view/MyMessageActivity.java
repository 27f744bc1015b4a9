package com.talbevia.find.user.view;

import android.os.Bundle;

import com.talbevia.find.R;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.main.view.MessageFragment;
import com.talbevia.find.main.view.NotificationFragment;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;

import app.tabs.TabInfo;
import app.tabs.TabSpec;
import background.worker.TaskRunner;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * Message and notification tabs, each with a bubble showing its unread count.
 */
public class MyMessageActivity extends BaseScrollTabGroupActivity {
    public int unReadMsg;
    public int unreadNotify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息");
        // The counts are fetched once per creation; nothing else in this class refreshes the
        // bubbles.
        loadUnReadCount();
    }


    private void loadUnReadCount() {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback<Object, Void, int[]>() {
            @Override
            public int[] executeTask(Object[] params) throws JSONException {
                // The result needs at least two entries, because onTaskSuccess reads [0] and [1]
                // without a check.
                return UserApi.getInstance().getUnreadCount();
            }

            @Override
            public void onTaskSuccess(int[] ints) {
                // [0] unread messages, [1] unread notifications
                unReadMsg = ints[0];
                unreadNotify = ints[1];
                updateBubble();
            }
        });
    }

    private void updateBubble() {
        // The indexes follow onLoadTabs order, so reordering the tabs there would put each count
        // on the wrong tab.
        if (getTabs().size() >= 2) {
            TabInfo tab = (TabInfo) getTabs().get(0);
            TabInfo tab2 = (TabInfo) getTabs().get(1);
            updateTabBubble(tab, unReadMsg);
            updateTabBubble(tab2, unreadNotify);
        }

    }

    private void updateTabBubble(TabInfo tab, int count) {
        // Zero or less clears the bubble. Large counts are capped as text: 99 shows "99", 150
        // shows "99+".
        if (count > 0) {
            tab.setBubbleText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            tab.setBubbleText((CharSequence) null);
        }
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {
        return Arrays.asList(new TabInfo("消息", MessageFragment.class, null, false),

                new TabInfo("通知", NotificationFragment.class, null, false));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_tab;
    }

    @Override
    public int getOffscreenPageLimit() {
        return 1;
    }
}
