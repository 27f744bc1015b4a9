/*
 * Shows one "简介" tab hosting GroupIntroFragment, which gets the group id under "groupId" in its
 * arguments; start passes the id as the "key_id" extra.
 */
package com.talbevia.find.group.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talbevia.find.R;

import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import app.tabs.TabInfo;
import app.tabs.TabSpec;
import app.module.main.group.view.fragment.GroupIntroFragment;

import java.util.Arrays;
import java.util.List;

public class GroupIntroActivity extends BaseScrollTabGroupActivity {

    public int groupId;

    public static void start(Activity activity, int groupId) {
        Intent intent = new Intent(activity, GroupIntroActivity.class);
        intent.putExtra("key_id", groupId);
        activity.startActivity(intent);
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {
        Bundle b = new Bundle();
        b.putInt("groupId", groupId);
        TabInfo group = new TabInfo("简介"
                , GroupIntroFragment.class
                , b
                , false);
        return Arrays.asList(group);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so groupId already holds the extra (or -1) if the base class
        // asks onLoadTabs for its tabs during its own onCreate.
        groupId = getIntent().getIntExtra("key_id", -1);
        super.onCreate(savedInstanceState);
        setTitle("圈子简介");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_group_intro;
    }


}
