/*
 * Provides a text input overlay with cancel, send and an outside-tap area, each of which hides the
 * keyboard and sets the view to GONE. Send trims the text and passes it to the listener when one
 * is set, then clears the field; cancel clears without sending, and the outside tap keeps the
 * text. The keyboard request is posted once, 300 ms after construction, under this view's hash
 * code and is cancelled on detach. Showing the view again later therefore does not reopen the
 * keyboard by itself.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import app.core.AppContextHolder;
import background.worker.TaskScheduler;

import com.talbevia.find.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommonInputLayout extends FrameLayout {
    public EditText editText;
    public TextView cancel;
    public TextView send;
    public Context context;

    public CommonInputLayout(Context context) {
        super(context);
        init(context);
    }

    public CommonInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Hides the keyboard before hiding the overlay; the view stays attached and can be shown
     * again.
     */
    private void hide() {
        DensityUtils.hideKeyboard(editText);
        setVisibility(GONE);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_common_input, this);
        editText = (EditText) findViewById(R.id.input);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener((l) -> {
            editText.setText("");
            hide();
            SensorsDataAutoTrackHelper.trackViewOnClick(l);
        });
        send = (TextView) findViewById(R.id.sure);
        send.setOnClickListener((l) -> {
            // With no listener the text is dropped, but the field is still cleared and the overlay
            // hidden.
            if (sendTextListener != null) {
                sendTextListener.onSendText(editText.getText().toString().trim());
            }
            editText.setText("");
            hide();
            SensorsDataAutoTrackHelper.trackViewOnClick(l);
        });
        findViewById(R.id.space).setOnClickListener((l) -> {
            hide();
            SensorsDataAutoTrackHelper.trackViewOnClick(l);
        });
        // show the soft keyboard shortly after the layout is set up
        TaskScheduler.postDelayed(hashCode(), () -> {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) AppContextHolder.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the application context's input service and skips the request when that lookup
            // returns null.
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, 300L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending keyboard request so it cannot fire for a view that has already left
        // the window.
        TaskScheduler.cancel(hashCode());
    }

    public interface SendTextListener {
        void onSendText(String content);
    }

    public SendTextListener sendTextListener;

    public void setSendTextListener(SendTextListener sendTextListener) {
        this.sendTextListener = sendTextListener;
    }
}
