/*
 * Bottom sheet of report reasons for a target given by an id and a type. show(targetId,
 * targetType) stores both. A tap on a preset reason sends that fixed text to SystemApi.report in
 * the background and toasts on success. The rights option opens ReportActivity instead, passing
 * the same target, and every tap dismisses the sheet first.
 */
package com.talbevia.find.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talbevia.find.R;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.user.view.ReportActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.ApiException;
import background.worker.TaskRunner;
import app.toast.Toaster;
import app.http.HttpStatusException;

import org.json.JSONException;

public class ReportDialog extends Dialog implements View.OnClickListener {

    /**
     * Target id and type, set only by show; MomentActionDialog passes the moment id with type 6.
     */
    public long targetId;
    public int targetType;


    public ReportDialog(Context context) {
        this(context, R.style.ActionSheetDialogStyle);


    }

    public ReportDialog(Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_report, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.report_rights).setOnClickListener(this);
        view.findViewById(R.id.report_ad).setOnClickListener(this);
        view.findViewById(R.id.report_rubbish).setOnClickListener(this);
        view.findViewById(R.id.report_law).setOnClickListener(this);
        view.findViewById(R.id.report_other).setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        super.setContentView(view);
    }


    /**
     * Sends the target and the chosen reason text on a background task keyed by the context's hash
     * code.
     */
    private void report(String reportContent) {
        TaskRunner.run(2, getContext().hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] arg) throws ApiException, HttpStatusException, JSONException {
                SystemApi.getInstance().report(targetId, reportContent, targetType);
                return null;
            }

            @Override
            public void onTaskSuccess(Object result) {
                Toaster.showResource(R.string.execute_ok);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {

        // Dismisses before the switch, so every button, including ids that no case matches, closes
        // the sheet.
        dismiss();
        switch (view.getId()) {
            case R.id.cancel:
                break;
            case R.id.report_rights:
                // The rights report makes no network call here; it starts ReportActivity with type
                // 2 plus the target's subjectType and objectId.
                Intent intent = new Intent(getContext(), ReportActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("subjectType", targetType);
                intent.putExtra("objectId", targetId);
                getContext().startActivity(intent);
                break;
            case R.id.report_ad:
                // Each preset row sends its own fixed reason string as the report content.
                report("广告内容");
                break;
            case R.id.report_rubbish:
                report("无意义内容");
                break;
            case R.id.report_law:
                report("违法违规内容");
                break;
            case R.id.report_other:
                report("其他");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Stores the target before showing, so that the click handlers read the current values.
     */
    public void show(long targetId, int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
        super.show();
    }
}
