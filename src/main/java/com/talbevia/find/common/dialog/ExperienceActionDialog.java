/*
 * A bottom action sheet for one experience post. The constructor inflates the layout and routes
 * every button to onClick. show(experience, bestLabel) stores the target post and, for non-admins,
 * hides the feature, unfeature, hide and delete entries. onClick starts a background request
 * through TaskRunner and then dismisses the sheet. show must run before any click, because every
 * action reads the experience field that show sets. The feature requests also update the
 * experience's best flag and the on-screen label handed to show.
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
import com.talbevia.framework.domain.Experience;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.http.HttpStatusException;
import background.worker.TaskRunner;
import app.toast.Toaster;
import app.network.ApiException;
import app.core.UserSession;

import org.json.JSONException;

public class ExperienceActionDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by show and read by every action and background callback, so it must be non-null before
     * the sheet is clicked.
     */
    public Experience experience;

    /**
     * The caller's label. Its tag holds an experience id, and a feature result updates the label
     * only when that tag matches this post.
     */
    public TextView bestLabel;

    public ExperienceActionDialog(Context paramContext) {
        this(paramContext, R.style.ActionSheetDialogStyle);
    }

    public TextView cancelHot;
    public TextView bestMoment;

    public TextView bestMomentB;
    public TextView bestMomentC;


    public TextView deleteMoment;
    public TextView hideMoment;


    /**
     * Clicks on every button go to onClick. The delete entry starts hidden, and nothing in this
     * class makes it visible again.
     */
    public ExperienceActionDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        View localView = getLayoutInflater().inflate(R.layout.dialog_moment_action, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        localView.findViewById(R.id.cancel).setOnClickListener(this);
        localView.findViewById(R.id.reportMoment).setOnClickListener(this);
        cancelHot = localView.findViewById(R.id.cancelHot);
        cancelHot.setOnClickListener(this);
        bestMoment = localView.findViewById(R.id.hotMoment);
        bestMoment.setOnClickListener(this);
        bestMomentB = localView.findViewById(R.id.hotMomentB);
        bestMomentB.setOnClickListener(this);
        bestMomentC = localView.findViewById(R.id.hotMomentC);
        bestMomentC.setOnClickListener(this);
        deleteMoment = localView.findViewById(R.id.deleteMoment);
        deleteMoment.setVisibility(View.GONE);
        deleteMoment.setOnClickListener(this);
        hideMoment = localView.findViewById(R.id.hideMoment);
        hideMoment.setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        super.setContentView(localView);
    }


    /**
     * Level 0 unfeatures the post, and 1, 2 and 3 come from the three feature buttons. The request
     * runs off the UI thread through TaskRunner and is keyed by the context's hash.
     */
    private void bestMoment(final int best) {
        TaskRunner.run(2, getContext().hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws ApiException, HttpStatusException, JSONException {
                GroupApi.getInstance().bestExperience(experience.getId(), best);
                return null;
            }

            @Override
            public void onTaskSuccess(Object resultObj) {
                // The local flag is set to 1 for any feature level sent, and to 0 when level 0
                // (unfeature) was sent.
                experience.setIsBest(best == 0 ? 0 : 1);
                // The tag is cast to Long and unboxed for the comparison. For example, with tag
                // 42, id 42 and level 2 sent, the flag becomes 1 and the label is shown; after
                // level 0 it is hidden.
                if ((Long) bestLabel.getTag() == experience.getId()) {
                    if (experience.getIsBest() == 1) {
                        bestLabel.setVisibility(View.VISIBLE);
                    } else {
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
            public Object executeTask(Object[] params) throws ApiException, HttpStatusException, JSONException {
                GroupApi.getInstance().deleteExperience(experience.getId());
                return null;
            }

            @Override
            public void onTaskSuccess(Object resultObj) {
                Toaster.showResource(R.string.execute_ok);
            }
        });
    }

    private void hideMoment() {
        TaskRunner.run(2, getContext().hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws ApiException, HttpStatusException, JSONException {
                // The numeric type 10 is the same value passed to ReportDialog for this post.
                SystemApi.getInstance().hide(experience.getId(), 10);
                return null;
            }

            @Override
            public void onTaskSuccess(Object resultObj) {
                Toaster.showResource(R.string.execute_ok);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each action only starts its task and then dismisses. The request carries on after the
        // sheet closes, and its toast appears later. The click tracking at the end runs for every
        // view, including unmatched ids.
        switch (view.getId()) {
            // 举报
            case R.id.reportMoment:
                // The report analytics event is logged before the report dialog opens. This sheet
                // then closes while the report dialog stays up.
                DQEvent.eventReport(experience.getId(), "经验", experience.getUser());
                new ReportDialog(getContext()).show(experience.getId(), 10);
                dismiss();
                break;
            case R.id.hotMoment:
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
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // Bottom gravity together with the full display width gives the edge-to-edge sheet look.
        getWindow().setGravity(Gravity.BOTTOM);
        Display localDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.width = localDisplay.getWidth();
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Only visibility is changed here, and only toward GONE. Once a non-admin show hides the admin
     * entries, a later show on the same instance leaves them hidden.
     */
    public void show(Experience experience, TextView bestLabel) {
        this.experience = experience;
        this.bestLabel = bestLabel;
        if (!UserSession.isAdmin()) {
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
