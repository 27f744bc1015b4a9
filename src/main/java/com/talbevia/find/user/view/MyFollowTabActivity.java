package com.talbevia.find.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talbevia.find.R;
import com.talbevia.find.user.view.fragment.FollowVIPFragment;
import com.talbevia.find.user.view.fragment.MyAdoptFragment;
import com.talbevia.find.user.view.fragment.MyFansFragment;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;

import app.tabs.TabInfo;
import app.tabs.TabSpec;

import java.util.Arrays;
import java.util.List;

/**
 * Tabs for follows, fans and adopted answers; every tab gets the same bundle carrying userId.
 */
public class MyFollowTabActivity extends BaseScrollTabGroupActivity {


    public int index;

    /**
     * Opens with no userId, so onCreate sets the "我的" title.
     */
    public static void start(Activity activity, int index) {
        start(activity, index, null);
    }


    /**
     * index picks the starting tab in onLoadTabs order: 0 follows, 1 fans, 2 adopted. userId may
     * be null.
     */
    public static void start(Activity activity, int index, String userId) {
        Intent intent = new Intent(activity, MyFollowTabActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    public String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // read before super.onCreate, which loads the tabs that receive it
        userId = getIntent().getStringExtra("userId");
        super.onCreate(savedInstanceState);
        index = getIntent().getIntExtra("index", 0);
        // Only a missing or empty userId sets this title; any other id leaves the title unset
        // here.
        if (TextUtils.isEmpty(userId)) {
            setTitle("我的");
        }
        setCurrentTab(index);
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {
        // One bundle is shared by all three tabs, and it may hold a null userId.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        return Arrays.asList(new TabInfo("关注", FollowVIPFragment.class, bundle, false),

                new TabInfo("粉丝", MyFansFragment.class, bundle, false),
                new TabInfo("被采纳", MyAdoptFragment.class, bundle, false));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_tab;
    }
}
