/*
 * Centred prompt, 70% of the display width, that asks the user to turn on notifications. The
 * goOpen button dismisses and then hands the constructor's context to NotificationUtils.guideOpen;
 * the close button, the back key or an outside touch only dismisses.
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
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.utils.NotificationUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OpenPushDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the context exactly as the caller passed it, which is what guideOpen receives, rather
     * than getContext(), which Dialog wraps with the theme.
     */
    public Context context;


    public OpenPushDialog(Context context) {
        this(context, R.style.BaseDialogStyle);

    }

    public OpenPushDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_push_alert, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView changeView = view.findViewById(R.id.goOpen);
        changeView.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.setContentView(view);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId()==R.id.close){
            dismiss();
        }else if (v.getId()==R.id.goOpen){
            // Dismisses before launching the guide, so the prompt is gone when the user returns.
            dismiss();
            NotificationUtils.INSTANCE.guideOpen(context);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer arithmetic: a 1080 px wide display gives 1080 * 70 / 100 = 756 px.
        lp.width = d.getWidth() * 70 / 100;
        getWindow().setAttributes(lp);
    }

}
