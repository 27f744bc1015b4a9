/*
 * Lets the user pick a flower count for a post by tapping the view, which opens a
 * FlowerChooseDialog seeded with the label's current text and stores the chosen count. Once
 * setDeadNumAndTip gives a positive fixed count, taps show its tip as a toast instead of opening
 * the dialog. init runs in every constructor before setDeadNumAndTip can be called, and that
 * method writes to the label init finds.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.dialog.FlowerChooseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.toast.Toaster;

public class PublishRewardLayout extends FrameLayout {
    public TextView flowerCountView;
    /**
     * A positive value locks the count; zero or less keeps the dialog enabled.
     */
    public int deadFlowerCount;
    public int flowerCountNum;
    public String deadTip;

    /**
     * The count picked in the dialog, or the fixed count that setDeadNumAndTip sets. It stays 0
     * until either gives one.
     */
    public int getFlowerCountNum() {
        return flowerCountNum;
    }

    public void setDeadNumAndTip(int deadNum, String tip) {
        deadFlowerCount = deadNum;
        // Both fields take the fixed count, so getFlowerCountNum reports it without the dialog
        // ever being used.
        flowerCountNum = deadNum;


        deadTip = tip;
        flowerCountView.setText(deadFlowerCount + "朵");
    }


    public PublishRewardLayout(Context context) {
        super(context);
        init(context);
    }

    public PublishRewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublishRewardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_publish_reward, this);
        flowerCountView = findViewById(R.id.flowerCount);
        setOnClickListener(v -> {
            if (deadFlowerCount > 0) {
                Toaster.showWhenForeground(deadTip);
            } else {
                // The dialog gets the label view and its current text, while this callback only
                // records the picked count in flowerCountNum.
                new FlowerChooseDialog(DensityUtils.getActivity(this)).show(flowerCountView.getText().toString(),
                        flowerCountView, count -> flowerCountNum = count);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
