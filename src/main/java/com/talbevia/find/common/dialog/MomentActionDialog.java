/*
 * Bottom-sheet menu of actions on a single Moment. Anyone can report it; admins can also mark it
 * best with type 1, 2 or 3, clear that mark, hide it or delete it. show(moment, label) has to run
 * before any click, because every handler reads the moment field it sets. Each action starts a
 * background request through TaskRunner and dismisses the sheet at once. The success callback
 * shows a toast, and the best/clear action also updates the passed label if that label still
 * belongs to the same moment.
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
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Moment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.UserSession;
import app.network.ApiException;
import background.worker.TaskRunner;
import app.toast.Toaster;
import app.http.HttpStatusException;

import org.json.JSONException;

public class MomentActionDialog extends Dialog implements View.OnClickListener {
    /**
     * Row views kept as fields so that show() can hide the admin-only rows; deleteMoment also
     * starts out GONE in the constructor.
     */
    public TextView bestMoment,cancelHot,bestMomentB,bestMomentC,deleteMoment,hideMoment;
    public Moment moment;
    /**
     * Badge that shows the best state of the moment; its tag must be a non-null Long holding the
     * moment id, because onTaskSuccess casts and compares it.
     */
    public TextView bestLabel;

    public MomentActionDialog(Context context) {
        this(context, R.style.ActionSheetDialogStyle);

    }

    public MomentActionDialog(Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_moment_action, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.reportMoment).setOnClickListener(this);
        cancelHot = view.findViewById(R.id.cancelHot);
        cancelHot.setOnClickListener(this);
        bestMoment = view.findViewById(R.id.hotMoment);
        bestMoment.setOnClickListener(this);
        bestMomentB = view.findViewById(R.id.hotMomentB);
        bestMomentB.setOnClickListener(this);
        bestMomentC = view.findViewById(R.id.hotMomentC);
        bestMomentC.setOnClickListener(this);

        deleteMoment = view.findViewById(R.id.deleteMoment);
        deleteMoment.setVisibility(View.GONE);
        deleteMoment.setOnClickListener(this);
        hideMoment = view.findViewById(R.id.hideMoment);
        hideMoment.setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        super.setContentView(view);
    }

    /**
     * Sends the moment id and bestType to GroupApi on a background task keyed by the context's
     * hash code. onClick passes 0 to clear the mark and 1 to 3 to set one, so hotMomentB gives
     * bestMoment(2) and isBest becomes 1.
     */
    private void bestMoment(final int bestType) {
        TaskRunner.run(2, getContext().hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] arg) throws ApiException, HttpStatusException, JSONException {
                GroupApi.getInstance().bestMoment(moment.getId(), bestType);
                return null;
            }

            @Override
            public void onTaskSuccess(Object result) {
                // The flag is derived from bestType: type 0 clears it, and any other type sets it.
                moment.setIsBest(bestType == 0 ? 0 : 1);
                //确保当前还未切换view
                boolean check = bestLabel != null && ((Long) bestLabel.getTag()) == moment.getId();
                if (check) {
                    if(moment.getIsBest()==1){
                        bestLabel.setVisibility(View.VISIBLE);
                    }else {
                        bestLabel.setVisibility(View.GONE);
                    }
                }
                Toaster.showResource(R.string.execute_ok);
            }
        });
    }


    private void deleteMoment() {
        TaskRunner.run(2, getContext().hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] arg) throws ApiException, HttpStatusException, JSONException {
                GroupApi.getInstance().deleteMoment(moment.getId());
                return null;
            }

            @Override
            public void onTaskSuccess(Object result) {
                Toaster.showResource(R.string.execute_ok);
            }
        });
    }


    private void hideMoment() {
        TaskRunner.run(2, getContext().hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] arg) throws ApiException, HttpStatusException, JSONException {
                SystemApi.getInstance().hide(moment.getId(), 6);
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
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.hotMoment:
                 // The request is started before dismiss, and its callback keeps using the moment
                 // and label fields.
                 bestMoment(1);
                dismiss();
                break;
            case R.id.hotMomentB:
                bestMoment(2);
                dismiss();
                break;
            case R.id.hotMomentC:
                bestMoment(3);
                dismiss();
                break;
            case R.id.cancelHot:
                bestMoment(0);
                dismiss();
                break;
            case R.id.deleteMoment:
                deleteMoment();
                dismiss();
                break;
            case R.id.hideMoment:
                hideMoment();
                dismiss();
                break;
            case R.id.reportMoment:
                // Reporting logs an analytics event and then opens ReportDialog with target type
                // 6, the same type that hideMoment sends to SystemApi.hide.
                DQEvent.eventReport(moment.getId(),"动态",moment.getUser());
                new ReportDialog(getContext()).show(moment.getId(), 6);
                dismiss();
                break;
        }
        // Runs after every branch, including cancel and ids that no case matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the sheet to the bottom of the screen at full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Entry point that binds the moment and label; calling the inherited show() instead would
     * leave moment as it was, null on first use.
     */
    public void show(Moment moment,TextView lable) {
        this.moment=moment;
        this.bestLabel=lable;
        //是否admin 管理员
        boolean admin= UserSession.isAdmin();
        // For non-admins the admin rows are set GONE, and nothing here sets them VISIBLE again, so
        // a reused instance keeps them hidden even for a later admin.
        if (!admin){
            cancelHot.setVisibility(View.GONE);
            bestMoment.setVisibility(View.GONE);
            bestMomentB.setVisibility(View.GONE);
            bestMomentC.setVisibility(View.GONE);

            hideMoment.setVisibility(View.GONE);
            deleteMoment.setVisibility(View.GONE);
        }

        super.show();
    }
}
