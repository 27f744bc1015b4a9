/*
 * Popup, 65% of the display width, that shows a reward score. show(score, listener) writes the
 * score into the num view and installs the caller's dismiss listener. Both buttons and an outside
 * touch only dismiss, so the listener is the single hook for the caller.
 */
package com.talbevia.find.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbevia.find.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RewardTipDialog extends Dialog {

    public TextView numView;


    public RewardTipDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public RewardTipDialog(Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_layout_reward_tip, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The close and send buttons behave the same; each dismisses and triggers the dismiss
        // listener that show installed.
        view.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.send).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        numView = view.findViewById(R.id.num);
        setCanceledOnTouchOutside(true);
        super.setContentView(view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // No gravity is set, so the position comes from the window defaults; the width for a 1080
        // px display is 1080 * 65 / 100 = 702 px.
        lp.width = d.getWidth() * 65 / 100;
        getWindow().setAttributes(lp);
    }

    /**
     * Replaces any earlier dismiss listener; passing null clears it.
     */
    public void show(int score, DialogInterface.OnDismissListener listener) {
        numView.setText(String.valueOf(score));
        setOnDismissListener(listener);
        super.show();
    }


}
