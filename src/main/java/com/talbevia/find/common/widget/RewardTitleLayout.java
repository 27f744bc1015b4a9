/*
 * Shows an answer's or feed item's title with an optional flower badge, and pads the title with
 * leading spaces when the badge or a best mark is shown. The first time a flower badge appears, it
 * schedules a delayed check, keyed by this view's hashCode, that shows a tip if the badge is on
 * screen. onDetachedFromWindow cancels tasks under that same key, so a pending check is dropped
 * once the view leaves the window.
 */
package com.talbevia.find.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.TipUtils;
import com.talbevia.framework.domain.ProfileAnswer;
import com.talbevia.framework.domain.RecommendFeed;

import background.worker.TaskScheduler;

public class RewardTitleLayout extends FrameLayout {
    public TextView rewardFlower;
    public TextView title;

    public RewardTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public RewardTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RewardTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TaskScheduler.cancel(hashCode());
    }

    private void init(Context context) {
        inflate(context, R.layout.view_title_reward, this);
        rewardFlower = findViewById(R.id.reward_flower);
        title = findViewById(R.id.title);
    }

    @SuppressLint("SetTextI18n")
    public void showContent(ProfileAnswer item) {
        // ProfileAnswer items never show the badge and use the question text unpadded.
        rewardFlower.setVisibility(GONE);
        title.setText(item.getQuestion());
    }

    @SuppressLint("SetTextI18n")
    public void showContent(RecommendFeed item, boolean showReward, boolean showBest) {
        // The badge needs all three conditions: showReward true, mark exactly 1 and a positive
        // flowerCount.
        if (showReward && item.mark == 1 && item.flowerCount > 0) {
            rewardFlower.setVisibility(VISIBLE);
            rewardFlower.setText(String.valueOf(item.flowerCount));
            if (!TipUtils.isFlowerTipShowed()) {
                // 延迟检查花朵图标是否在屏幕内，再显示提示
                TaskScheduler.postDelayed(this.hashCode(), () -> {
                    int[] location = new int[2];
                    rewardFlower.getLocationInWindow(location);
                    if (location[1] >= 0 && location[1] <= DensityUtils.getScreenHeight()) {
                        TipUtils.showTip(getContext(), rewardFlower);
                    }
                }, 500);
            }
            // Padding is widest with both badge and best mark, narrower with the badge alone,
            // narrowest with the best mark alone, and absent when neither shows.
            if (showBest && item.isBest == 1) {
                title.setText("                  " + item.title);
            } else {
                title.setText("            " + item.title);
            }
        } else {
            rewardFlower.setVisibility(GONE);
            if (showBest && item.isBest == 1) {
                title.setText("      " + item.title);
            } else {
                title.setText(item.title);
            }
        }
    }

}
