/*
 * Bottom sheet that lets the user answer a question with one of two preset replies.
 * show(questionId) stores the question id. A tap on a reply row sends that row's text to
 * QuestionApi on a background task and dismisses the sheet. On success it toasts and posts the
 * returned Answer on the default EventBus.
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
import com.talbevia.framework.domain.Answer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.ApiException;
import background.worker.TaskRunner;
import app.toast.Toaster;
import app.http.HttpStatusException;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;

public class QuickAnswerDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by show(long); it stays 0 if the inherited show() is used.
     */
    public long questionId;


    public QuickAnswerDialog(Context context) {
        this(context, R.style.ActionSheetDialogStyle);


    }

    public QuickAnswerDialog(Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_quick_answer, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.quick_answer_list1).setOnClickListener(this);
        view.findViewById(R.id.quick_answer_list2).setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        super.setContentView(view);
    }


    /**
     * Sends the content as an answer to questionId with the fixed other arguments. The value
     * returned from executeTask becomes the result argument of onTaskSuccess.
     */
    private void report(String content) {
        TaskRunner.run(2, getContext().hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] arg) throws ApiException, HttpStatusException, JSONException {
                return QuestionApi.getInstance().answerQuestion(questionId, 0L, 0L, content, null, true);
            }

            @Override
            public void onTaskSuccess(Object result) {
                // The cast requires answerQuestion to return an Answer; the object is then posted
                // for any EventBus subscriber listening for Answer.
                Answer answer = (Answer) result;
                Toaster.showWhenForeground("回答成功");
                EventBus.getDefault().post(answer);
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
            case R.id.quick_answer_list1:
            // Both preset rows share one path: the tapped view's own text is the answer content,
            // so these rows must be TextViews.
            case R.id.quick_answer_list2:
                report(((TextView) view).getText().toString());
                dismiss();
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
        // Full display width, anchored at the bottom.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    public void show(long questionId) {
        this.questionId = questionId;
        super.show();
    }
}
