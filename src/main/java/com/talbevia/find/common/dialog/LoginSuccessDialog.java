/*
 * A centered tip dialog at 65 percent of the screen width. Its close and send buttons both just
 * dismiss and record the click. show(listener) registers a dismiss listener first, so the caller
 * learns when the tip closes, whether by either button or by a touch outside.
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

public class LoginSuccessDialog extends Dialog{

    /**
     * This class never fills numView; callers set its text.
     */
    public TextView numView;
    public LoginSuccessDialog(Context paramContext) {
        this(paramContext, R.style.BaseDialogStyle);
    }

    public LoginSuccessDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        View localView = getLayoutInflater().inflate(R.layout.dialog_layout_loginsuccess_tip, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        localView.findViewById(R.id.close).setOnClickListener((View v) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        localView.findViewById(R.id.send).setOnClickListener((View v) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        numView = (TextView) localView.findViewById(R.id.num);
        setCanceledOnTouchOutside(true);
        super.setContentView(localView);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Display localDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // A display 1080 pixels wide gives a width of 702.
        localLayoutParams.width = localDisplay.getWidth() * 65 / 100;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * 弹出提示框
     */
    public void show(DialogInterface.OnDismissListener dismissListener) {
        // Replaces any dismiss listener set earlier.
        setOnDismissListener(dismissListener);
        super.show();
    }
}
