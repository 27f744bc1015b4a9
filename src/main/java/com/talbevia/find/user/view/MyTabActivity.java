package com.talbevia.find.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbevia.find.R;
import com.talbevia.find.user.view.fragment.MyAnswerFragment;
import com.talbevia.find.user.view.fragment.MyExperienceFragment;
import com.talbevia.find.user.view.fragment.MyMomentFragment;
import com.talbevia.find.user.view.fragment.MyQuestionFragment;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;

import app.tabs.TabInfo;
import app.tabs.TabSpec;

import java.util.Arrays;
import java.util.List;

public class MyTabActivity extends BaseScrollTabGroupActivity {

    public int index;

    /**
     * index picks the starting tab in onLoadTabs order: 0 questions, 1 answers, 2 moments, 3
     * experiences.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, MyTabActivity.class);
        intent.putExtra("index", index);
        // Starting an activity from a non-Activity context such as an Application or Service needs
        // FLAG_ACTIVITY_NEW_TASK, or Android rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的发布");
        // A missing extra defaults to 0, the first tab.
        index = getIntent().getIntExtra("index", 0);
        setCurrentTab(index);
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {
        return Arrays.asList(
                new TabInfo("我的问题", MyQuestionFragment.class, null, false),
                new TabInfo("我的回答", MyAnswerFragment.class, null, false),
                new TabInfo("我的动态", MyMomentFragment.class, null, false),
                new TabInfo("我的经验", MyExperienceFragment.class, null, false));

    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_tab;
    }
}
