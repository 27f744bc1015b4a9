/*
 * Base for tip dialogs. The constructor inflates the layout named by the subclass and makes its
 * send button dismiss the dialog. The dialog then closes itself 3 seconds after attaching to a
 * window unless it is detached first.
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

import com.talbevia.find.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import background.worker.TaskScheduler;

public abstract class BaseTipDialog extends Dialog {

    public BaseTipDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public BaseTipDialog(Context context, int theme) {
        super(context, theme);
        // getLayout runs from this super constructor before subclass fields are initialised, so
        // implementations must return a constant. The inflated layout must contain a view with id
        // send.
        View contentView = getLayoutInflater().inflate(getLayout(), null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView.findViewById(R.id.send).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setCanceledOnTouchOutside(true);
        super.setContentView(contentView);
    }

    public abstract int getLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth() * 65 / 100;
        getWindow().setAttributes(lp);
    }

    /**
     * The listener also runs when the timed auto-dismiss closes the dialog.
     */
    public void show(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        super.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keyed by hashCode so that onDetachedFromWindow can remove this same pending dismiss when
        // the dialog closes early.
        TaskScheduler.post(hashCode(), this::dismiss, 3000L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TaskScheduler.remove(hashCode());
    }
}
