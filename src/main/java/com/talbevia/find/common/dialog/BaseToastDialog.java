/*
 * Base for toast-like dialogs with no buttons. The subclass supplies the layout, and the dialog
 * dismisses itself 2 seconds after attaching to a window; the pending dismiss is removed on
 * detach.
 */
package com.talbevia.find.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.talbevia.find.R;

import background.worker.TaskScheduler;

public abstract class BaseToastDialog extends Dialog {

    public BaseToastDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    public abstract int getLayout();

    public BaseToastDialog(Context context, int theme) {
        super(context, theme);
        // getLayout is called during construction, before subclass fields exist, so it must not
        // depend on them.
        View contentView = getLayoutInflater().inflate(getLayout(), null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        super.setContentView(contentView);
    }

    public void show(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        super.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TaskScheduler.post(hashCode(), this::dismiss, 2000L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TaskScheduler.remove(hashCode());
    }
}
