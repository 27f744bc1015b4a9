/*
 * Modal service-agreement dialog that the back key and outside touches cannot close. It loads the
 * agreement page into a WebView and shows a consent toggle that starts selected. Both buttons
 * first require the toggle to be selected. The send button stores the "privacyShow" preference as
 * true, while the close button finishes the host activity when there is one.
 */
package com.talbevia.find.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.prefs.PrefsStore;
import app.toast.Toaster;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * The consent state is the ImageView's selected flag, not a CheckBox; onClick reads it.
     */
    public ImageView checkBox;



    public PrivacyDialog(Context context) {
        this(context, R.style.BaseDialogStyle);


    }

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_layout_privacy, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelling is turned off, so only the send and close buttons can dismiss this dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WebView webview = view.findViewById(R.id.webview);

        // The page host comes from the "find.api.host" system property, with the literal default
        // when it is unset, and the fixed page path is appended.
        webview.loadUrl(System.getProperty("find.api.host", "https://static.app.example") + "/app/h5/userAgreement0926.html");
        checkBox = view.findViewById(R.id.checkbox);
        checkBox.setSelected(true);
        // Flips the selected flag on each tap.
        checkBox.setOnClickListener(v -> {
            if (checkBox.isSelected()) {
                checkBox.setSelected(false);
            } else {
                checkBox.setSelected(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.send).setOnClickListener(this);

        TextView privacy = view.findViewById(R.id.privacy);
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        privacy.getPaint().setAntiAlias(true);//抗锯齿

        TextView userAgree = view.findViewById(R.id.userAgree);
        userAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        userAgree.getPaint().setAntiAlias(true);//抗锯齿

        super.setContentView(view);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The check runs for both buttons, so with consent cleared even close only shows the toast
        // and leaves the dialog open.
        if (!checkBox.isSelected()){
            Toaster.showWhenForeground("需要先阅读并同意服务协议");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        dismiss();
        if (v.getId() == R.id.send) {
            // Only the send button records acceptance; close declines and finishes the activity.
            PrefsStore.putBoolean("privacyShow", true);
        }else{
            // When the context is not an Activity, declining only dismisses the dialog.
            if (getContext() instanceof Activity){
                ((Activity) getContext()).finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 80% of the display width, for example 1080 * 80 / 100 = 864 px.
        lp.width = d.getWidth() * 80 / 100;
        getWindow().setAttributes(lp);
    }
}
