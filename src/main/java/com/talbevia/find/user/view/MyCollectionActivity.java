/*
 * Shows the user's collections as five tabs, one fragment class each, for questions, answers,
 * moments, experiences and activity info. The base scroll-tab activity builds the tabs from
 * onLoadTabs and takes its layout and offscreen page limit from the overrides below.
 */
package com.talbevia.find.user.view;

import android.os.Bundle;

import com.talbevia.find.R;
import com.talbevia.find.user.view.fragment.CollectionActivityInfoFragment;
import com.talbevia.find.user.view.fragment.CollectionAnswerFragment;
import com.talbevia.find.user.view.fragment.CollectionExperienceFragment;
import com.talbevia.find.user.view.fragment.CollectionMomentFragment;
import com.talbevia.find.user.view.fragment.CollectionQuestionFragment;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;

import app.tabs.TabInfo;
import app.tabs.TabSpec;

import java.util.Arrays;
import java.util.List;

public class MyCollectionActivity extends BaseScrollTabGroupActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的收藏");
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {
        return Arrays.asList(
                new TabInfo("问题", CollectionQuestionFragment.class, null, false),
                new TabInfo("问答", CollectionAnswerFragment.class, null, false),
                new TabInfo("动态", CollectionMomentFragment.class, null, false),
                new TabInfo("经验", CollectionExperienceFragment.class, null, false),
                new TabInfo("活动", CollectionActivityInfoFragment.class, null, false));
    }

    @Override
    public int getOffscreenPageLimit() {
        // Value handed to the base class as its offscreen page limit.
        return 1;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_tab;
    }
}
