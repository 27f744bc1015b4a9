/*
 * Shows a tip dialog with a caller-supplied number, using BaseTipDialog's send button and timed
 * auto-dismiss.
 */
package com.talbevia.find.common.dialog;

import android.content.Context;
import android.widget.TextView;

import com.talbevia.find.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AdoptTipDialog extends BaseTipDialog {
    public TextView numView;

    public AdoptTipDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        // Works right after super because the base constructor has already set the content view.
        numView = findViewById(R.id.num);
        findViewById(R.id.close).setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void show(int num) {
        numView.setText(String.valueOf(num));
        super.show();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_layout_adopt_tip;
    }
}
