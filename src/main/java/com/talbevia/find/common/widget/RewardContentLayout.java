/*
 * Shows a question's text and, for rewarded questions, a "+count" flower label, with the question
 * padded by leading spaces whose length grows with the number of digits in the count. showContent
 * can also lift the text's line limit so the whole question shows.
 */
package com.talbevia.find.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.framework.domain.Question;

public class RewardContentLayout extends FrameLayout {
    public TextView rewardFlower;
    public TextView content;

    public RewardContentLayout(Context context) {
        super(context);
        init(context);
    }

    public RewardContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RewardContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_content_reward, this);
        rewardFlower = findViewById(R.id.reward_flower);
        content = findViewById(R.id.content);
    }

    public void showContent(Question item) {
        showContent(item, false);
    }

    @SuppressLint("SetTextI18n")
    public void showContent(Question item, boolean showAll) {
        // showAll only ever removes the line limit; false leaves whatever limit the view already
        // has, including one lifted by an earlier call.
        if (showAll) {
            content.setMaxLines(Integer.MAX_VALUE);
        }
        // Only an isReward value of exactly 1 shows the flower label; any other value hides it and
        // shows the question unpadded.
        if (item.getIsReward() == 1) {
            rewardFlower.setVisibility(VISIBLE);
            rewardFlower.setText("+" + item.getFlowerCount());
            // The padding is shortest for counts up to 9, longer for 10 to 99 and longest above
            // 99, so a count of 25 takes the middle length.
            String space = "           ";
            if (item.getFlowerCount() > 99) {
                space = "               ";
            } else if (item.getFlowerCount() > 9) {
                space = "             ";
            }
            content.setText(space + item.getQuestion());
        } else {
            rewardFlower.setVisibility(GONE);
            content.setText(item.getQuestion());
        }
    }
}
