/*
 * Builds one inflated row per FlowerRule, filling in its name, flower number, description and
 * button text, and keeps each row's arrow image in a parallel list. Each row's button either shows
 * a "已领取过" (already claimed) toast when the rule's code is 0 or hands the rule's click type to
 * GotoExecutor; both paths record the click for analytics. The last list rendered is remembered so
 * that passing the same list object again does nothing.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.framework.domain.FlowerRule;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

public class FlowerRuleLayout extends LinearLayout
{
    /**
     * The list object last rendered by setFlowerRules; it is compared by identity, not by
     * contents.
     */
    public List<FlowerRule> ruleList;

    /**
     * One arrow per row, in the same order as the rules; it is emptied and refilled on every
     * rebuild.
     */
    public List<ImageView> arrows = new ArrayList<>();

    public FlowerRuleLayout(Context context)
    {
        super(context);
    }

    public void setFlowerRules(List<FlowerRule> rules)
    {
        if (rules == null)
        {
            return;
        }
        // Only the same list instance is skipped, even if its contents have changed since; a
        // different list with equal contents still rebuilds every row.
        if(ruleList!=null && ruleList == rules){
            return;
        }

        // Old rows and arrows are dropped first, so repeated calls replace the rows instead of
        // appending to them.
        removeAllViews();
        arrows.clear();
        int i = 0;
        for (FlowerRule rule : rules)
        {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_myinfo_flower_item, null);
            // The tag is the row's zero-based position in the rules list.
            view.setTag(i);
            ((TextView) view.findViewById(R.id.floweritem_title)).setText(rule.getName());
            ((TextView) view.findViewById(R.id.floweritem_num)).setText(rule.getFlowerNum());
            ((TextView) view.findViewById(R.id.floweritem_des)).setText(rule.getDescriptionStr());
            TextView btn = ((TextView) view.findViewById(R.id.floweritem_btn));
            btn.setText(rule.getButtonName());
            ImageView arrow = ((ImageView) view.findViewById(R.id.floweritem_arrow));
            arrows.add(arrow);

            addView(view);
            btn.setOnClickListener(v -> {
                // A code of 0 only shows the toast and never navigates; the rule is captured per
                // row, so each button acts on its own rule.
                if(rule.getCode() == 0){
                    Toaster.showWhenForeground("已领取过");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                GotoExecutor.execute(getContext(), rule.getClickType(), null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            i++;
        }
        // The list is stored only after all rows are built, so the identity check above matches
        // only a fully rendered list.
        this.ruleList = rules;
    }

    public FlowerRuleLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FlowerRuleLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
