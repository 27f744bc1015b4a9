/*
 * Hosts two tab fragments, reward and first-answer, and opens on the tab given by the intent's
 * index extra. A rules panel is inflated from a ViewStub the first time it is opened and kept for
 * later opens. Each time the panel is shown, the rule page URL from SystemApi is loaded into its
 * WebView, and the close button hides the panel.
 */
package com.talbevia.find.qa.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.qa.view.fragment.FirstAnswerFragment;
import com.talbevia.find.qa.view.fragment.RewardFragment;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.tabs.TabInfo;
import app.tabs.TabSpec;

import java.util.Arrays;
import java.util.List;

public class FlowerTabActivity extends BaseScrollTabGroupActivity {

    public int index;
    public View ruleRealLayout;

    @Override
    public int getLayout() {
        return R.layout.activity_flower_tab;
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {

        // The list order gives the index meaning: 0 is the reward tab and 1 is the first-answer
        // tab.
        return Arrays.asList(
                new TabInfo("悬赏", RewardFragment.class, null, false),
                new TabInfo("抢首答", FirstAnswerFragment.class, null, false)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The index is read before super.onCreate, and the default 0 opens the reward tab.
        index = getIntent().getIntExtra("index", 0);
        super.onCreate(savedInstanceState);
        setTitle("赚红花");
        setCurrentTab(index);
        findViewById(R.id.flowerRule).setOnClickListener(v -> {
            showRuleLayout();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void showRuleLayout() {
        // A ViewStub can be inflated only once, so the inflated view is stored and reused on later
        // opens.
        if (ruleRealLayout == null) {
            ruleRealLayout = ((ViewStub) findViewById(R.id.rule_view_stub)).inflate();
        }
        ruleRealLayout.setVisibility(View.VISIBLE);
        // A click listener makes the container clickable, so taps on the panel are tracked and not
        // passed to the views behind it.
        ruleRealLayout.findViewById(R.id.layout_container).setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView title = ruleRealLayout.findViewById(R.id.title);
        title.setText("赚红花规则");
        WebView ruleText = ruleRealLayout.findViewById(R.id.rule_text);
        ruleText.loadUrl(SystemApi.getInstance().flowerRuleUrl());
        ruleRealLayout.findViewById(R.id.close).setOnClickListener(v -> {
            closeRuleLayout();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void closeRuleLayout() {
        // closeRuleLayout is reached only from the panel's close button, which exists only after
        // showRuleLayout has inflated the panel.
        if (ruleRealLayout.getVisibility() == View.VISIBLE) {
            ruleRealLayout.setVisibility(View.GONE);
        }
    }
}
