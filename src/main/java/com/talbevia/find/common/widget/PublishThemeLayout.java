/*
 * Shows either a theme-select prompt or the chosen theme's name, and starts the theme picker
 * activity when either is tapped. The host activity must forward its onActivityResult here. A
 * result with request code 10003 and RESULT_OK carries the picked Theme under the "theme" extra,
 * which initTheme displays and the optional ThemeSelectListener receives. initTheme can also set a
 * starting theme, with null meaning none is chosen.
 */
package com.talbevia.find.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.group.view.ThemeTabActivity;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Theme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PublishThemeLayout extends FrameLayout implements View.OnClickListener {
    public View themeSelectLayout;
    public TextView themeName;
    /**
     * Null means no theme is chosen, and getSelectThemes returns it as is.
     */
    public Theme currentTheme;
    public ThemeSelectListener selectListener;

    public void setSelectListener(ThemeSelectListener listener) {
        this.selectListener = listener;
    }

    public Theme getSelectThemes() {
        return currentTheme;
    }

    public void initTheme(Theme initTheme) {
        currentTheme = initTheme;

        // The prompt and the name never show together: null shows the prompt, anything else shows
        // the theme's name.
        if (currentTheme == null) {
            themeSelectLayout.setVisibility(View.VISIBLE);
            themeName.setVisibility(View.GONE);
        } else {
            themeSelectLayout.setVisibility(View.GONE);
            themeName.setVisibility(View.VISIBLE);
            themeName.setText(currentTheme.name);
        }
    }

    public PublishThemeLayout(Context context) {
        super(context);
        init(context);
    }

    public PublishThemeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublishThemeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_publish_theme, this);
        themeSelectLayout = findViewById(R.id.themeSelectLayout);
        themeName = findViewById(R.id.themeName);

        themeSelectLayout.setOnClickListener(this);
        themeName.setOnClickListener(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10003 matches the request code passed to ThemeTabActivity.start in onClick; results for
        // other requests are ignored.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            // An exception while reading or casting the extra, such as a null data intent, skips
            // both the update and the listener. An exception thrown by the listener is swallowed
            // too.
            try {
                Theme theme = (Theme) data.getSerializableExtra("theme");
                initTheme(theme);
                if (null != selectListener) {
                    selectListener.onSelectTheme(theme);
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Each tap records the analytics event and then starts the picker for a result on the
        // activity that hosts this view.
        DQEvent.event("TopicSelect");
        ThemeTabActivity.start(DensityUtils.getActivity(this), 1, 10003);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface ThemeSelectListener {
        void onSelectTheme(Theme theme);
    }
}
