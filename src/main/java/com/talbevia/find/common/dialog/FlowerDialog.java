/*
 * A centered dialog for adopting an answer with a gift of flowers. One of four flower options
 * stays selected, tracked by lastCheckedView, with flower1 chosen by default. The send button
 * dismisses and calls adoptFlower, which parses the selected label as a number and submits the
 * acceptance in the background. On success, the listener receives the label text. show must supply
 * the answer id, the answer and the listener before send is pressed.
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
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Answer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.http.HttpStatusException;
import background.worker.TaskRunner;
import app.toast.Toaster;
import app.network.ApiException;

import org.json.JSONException;

/**
 * 弹出框
 */
public class FlowerDialog extends Dialog implements View.OnClickListener {

    public long answerId;
    public Answer answer;
    /**
     * Holds the single selected option. It starts at flower1 and keeps its value across later show
     * calls on the same instance.
     */
    public View lastCheckedView;
    public TextView titleView;
    public FlowerListener listener;

    public FlowerDialog(Context paramContext) {
        this(paramContext, R.style.BaseDialogStyle);
    }

    public FlowerDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        View localView = getLayoutInflater().inflate(R.layout.dialog_layout_adopt, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        localView.findViewById(R.id.send).setOnClickListener(this);
        localView.findViewById(R.id.close).setOnClickListener(this);

        TextView flower1 = (TextView) localView.findViewById(R.id.flower1);
        flower1.setSelected(true);
        lastCheckedView = flower1;
        flower1.setOnClickListener(this);

        localView.findViewById(R.id.flower5).setOnClickListener(this);
        localView.findViewById(R.id.flower10).setOnClickListener(this);
        localView.findViewById(R.id.flower20).setOnClickListener(this);

        titleView = (TextView) localView.findViewById(R.id.content);
        setCanceledOnTouchOutside(true);
        super.setContentView(localView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            // 采纳
            case R.id.send:
                //关闭弹框
                dismiss();
                //直接赠花
                adoptFlower(answer, answerId, listener);
                break;
            case R.id.close:
                //关闭弹框
                dismiss();
                break;
            case R.id.flower1:
            case R.id.flower5:
            case R.id.flower10:
            case R.id.flower20:
                // Single selection: the previous option is cleared before the clicked one is
                // marked.
                lastCheckedView.setSelected(false);
                lastCheckedView = view;
                lastCheckedView.setSelected(true);
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        getWindow().setGravity(Gravity.CENTER);
        Display localDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // Uses 80 percent of the display width; a display 1080 pixels wide gives 864.
        localLayoutParams.width = localDisplay.getWidth() * 80 / 100;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * 采纳回答
     *
     * @param answerId 回答id
     */
    public void adoptFlower(Answer answer, final long answerId, final FlowerListener callback) {
        // The option's trimmed label becomes the count, so labels must parse as integers; "10"
        // gives 10. The constructor sets lastCheckedView, so the "0" fallback only applies if the
        // field is cleared from outside.
        final String selectedCount = lastCheckedView != null ? ((TextView) lastCheckedView).getText().toString().trim() : "0";
        // The analytics event is logged before the request, whatever its outcome.
        DQEvent.eventAccept(answer);
        TaskRunner.run(2, getContext().hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws ApiException, HttpStatusException, JSONException {
                QuestionApi.getInstance().acceptAnswer(answerId, Integer.parseInt(selectedCount));
                return null;
            }

            @Override
            public void onTaskSuccess(Object resultObj) {
                Toaster.showResource(R.string.execute_ok);
                if (callback != null) {
                    // The callback receives the label string, not the parsed integer.
                    callback.onAdoptSuccess(selectedCount);
                }
            }
        });
    }

    /**
     * 弹出提示框
     */
    public void show(long answerId, Answer answer, String userName, FlowerListener listener) {
        this.answerId = answerId;
        this.answer = answer;
        this.listener = listener;
        // The title is rebuilt on every show from the given user name.
        titleView.setText("采纳" + userName + "的回答");
        super.show();
    }

    public interface FlowerListener {
        void onAdoptSuccess(String number);
    }
}
