/*
 * Finds the activity's toolbar, title, right-hand text and AppBarLayout by fixed ids in onCreate,
 * and installs the toolbar as the support action bar with an up button. Every getter returns null
 * until onCreate has run, which is why subclasses call it first. Tapping the toolbar twice within
 * INTERVAL_TIME_MILLIS_FOR_CLICK expands the app bar with animation, and every tap is reported to
 * the Sensors Data autotracker.
 */
package com.talbevia.find.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talbevia.find.R;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToolBarElement {
    public BaseToolbarActivity activity;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public TextView toolbarRight, toolbarTitle;
    /**
     * The double-tap window in milliseconds: a second tap less than 300 ms after the previous one
     * counts.
     */
    public static final long INTERVAL_TIME_MILLIS_FOR_CLICK = 300L;


    public ToolBarElement(BaseToolbarActivity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getToolbarRight() {
        return toolbarRight;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    /**
     * The activity's layout must already be set: toolbar is used straight after the lookup.
     * toolbarRight may be absent and stay null, which ProfileToolBarHelper checks for.
     */
    public void onCreate() {
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar_id);
        toolbar.setTitle("");//设置主标题
        activity.setSupportActionBar(toolbar);//设置支持ActionBar的使用
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置支持显示返回按钮
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        appBarLayout = (AppBarLayout) activity.findViewById(R.id.appbar_layout);
        toolbarTitle = (TextView) activity.findViewById(R.id.toolbar_title);
        toolbarRight = (TextView) activity.findViewById(R.id.toolbar_more);
        toolbar.setOnClickListener(new View.OnClickListener() {
            public long lastClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // lastClickTime starts at 0, so a first tap never triggers. For example, taps at t
                // and t+200 ms expand the bar on the second tap; taps 400 ms apart do not.
                if ((System.currentTimeMillis() - lastClickTime) < INTERVAL_TIME_MILLIS_FOR_CLICK) {//双击
                    appBarLayout.setExpanded(true, true);
                }
                lastClickTime = System.currentTimeMillis();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
