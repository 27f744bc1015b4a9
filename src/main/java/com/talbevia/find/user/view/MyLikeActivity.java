package com.talbevia.find.user.view;

import android.os.Bundle;

import com.talbevia.find.R;
import com.talbevia.find.user.view.fragment.LikeExperienceFragment;
import com.talbevia.find.user.view.fragment.LikeMomentFragment;
import com.talbevia.find.user.view.fragment.LikeQuestionFragment;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;

import app.tabs.TabInfo;
import app.tabs.TabSpec;

import java.util.Arrays;
import java.util.List;

/**
 * Liked questions, moments and experiences. No tab takes arguments, so each bundle is null.
 */
public class MyLikeActivity extends BaseScrollTabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的点赞");
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {
        // Tab order here is the order shown; nothing in this class selects a starting tab by
        // index.
        return Arrays.asList(
                new TabInfo("问题", LikeQuestionFragment.class, null, false),
                new TabInfo("动态", LikeMomentFragment.class, null, false),
                new TabInfo("经验", LikeExperienceFragment.class, null, false));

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
