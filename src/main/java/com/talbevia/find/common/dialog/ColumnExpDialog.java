/*
 * Shows a dialog whose cover image and buttons depend on whether notifications are enabled. When
 * they are on, it shows a single "好的" button. When they are off, it shows a push-themed cover, a
 * button that runs the notification guide, and a close button. Back and outside taps cannot cancel
 * it, so one of those buttons must close it.
 */
package com.talbevia.find.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.utils.NotificationUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ColumnExpDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public TextView ruleGoto;
    public TextView ruleClose;
    public ImageView cover;

    public ColumnExpDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public ColumnExpDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        View contentView = getLayoutInflater().inflate(R.layout.dialog_column_exp, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ruleGoto = contentView.findViewById(R.id.ruleGoto);
        cover = contentView.findViewById(R.id.cover);
        ruleGoto.setOnClickListener(this);
        ruleClose = contentView.findViewById(R.id.ruleClose);
        ruleClose.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setContentView(contentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 90% of the display width, e.g. 1080 * 90 / 100 = 972 pixels.
        lp.width = display.getWidth() * 90 / 100;
        getWindow().setAttributes(lp);
    }

    @Override
    public void show() {
        // super.show runs first, which triggers onCreate on the first showing. The notification
        // state is then read on every show, so reopening the dialog reflects the current setting.
        super.show();
        if (NotificationUtils.INSTANCE.isNotificationOpen()) {
            // 已经开启推送
            cover.setImageResource(R.drawable.dialog_join_tiyan);
            ruleGoto.setText("好的");
            ruleClose.setVisibility(View.GONE);
        } else {
            // 未开启推送
            cover.setImageResource(R.drawable.dialog_join_tiyan_push);
            ruleGoto.setText("开启通知及时体验");
            ruleClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ruleClose) {
            dismiss();
        } else if (v.getId() == R.id.ruleGoto) {
            dismiss();
            // Checks the setting again at click time, so the guide opens only if notifications are
            // still off.
            if (!NotificationUtils.INSTANCE.isNotificationOpen()) {
                NotificationUtils.INSTANCE.guideOpen(context);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
