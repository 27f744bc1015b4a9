/*
 * Shows a message dialog with two buttons: close dismisses it, and send opens FlowerGotoActivity
 * and then dismisses. The message is set through show(String), and onCreate fixes the window width
 * at 65% of the display.
 */
package com.talbevia.find.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.user.view.FlowerGotoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BalanceDialog extends Dialog {
    public TextView messageView;

    public BalanceDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public BalanceDialog(Context context, int theme) {
        super(context, theme);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_layout_balance, null);
        // requestWindowFeature must come before setContentView; Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        messageView = contentView.findViewById(R.id.content);
        contentView.findViewById(R.id.send).setOnClickListener(v -> {
            context.startActivity(new Intent(context, FlowerGotoActivity.class));
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setCanceledOnTouchOutside(true);
        super.setContentView(contentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer arithmetic truncates: a 1080-pixel-wide display gives 1080 * 65 / 100 = 702.
        lp.width = display.getWidth() * 65 / 100;
        getWindow().setAttributes(lp);
    }

    /**
     * The text is set before show, so the dialog appears with the new message already in place.
     */
    public void show(String message) {
        messageView.setText(message);
        super.show();
    }
}
