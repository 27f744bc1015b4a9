/*
 * Bottom action sheet bound to an Activity, which both starts the editor and tags the background
 * task. show stores the topic and labels the recommend button from its current onLine. onClick
 * dismisses the sheet first, then edits the topic, flips its recommendation, or just closes. A
 * successful recommend call writes the new onLine into the topic and posts a RecommendChangeEvent
 * on the default EventBus.
 */
package core.app.main.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.group.view.CreateTopicActivity;
import com.talbevia.framework.domain.Daily;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;
import background.worker.TaskRunner;
import core.app.main.common.event.RecommendChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Manager actions on one topic of a group's topic list: edit it, or recommend it / take the
 * recommendation back. Opened with show(Daily).
 */
public class TopicMoreDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public Daily daily;
    /**
     * Relabelled on each show, so one dialog can serve topics in either state.
     */
    public TextView recommendView;

    public TopicMoreDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity = activity;
        View view = getLayoutInflater().inflate(R.layout.dialog_topic_more, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.edit).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        recommendView = view.findViewById(R.id.recommend);
        recommendView.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        super.setContentView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom gravity plus the full display width make the window a sheet along the bottom edge
        // of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    public void show(Daily daily) {
        this.daily = daily;
        // onLine 1 marks a recommended topic.
        recommendView.setText(daily.getOnLine() == 1 ? "取消推荐" : "推荐话题");
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                dismiss();
                Intent intent = new Intent(activity, CreateTopicActivity.class);
                // The editor receives the whole topic as the "daily" extra, which requires Daily
                // to be Parcelable or Serializable.
                intent.putExtra("daily", daily);
                activity.startActivity(intent);
                break;
            case R.id.recommend:
                dismiss();
                // Sends the opposite of the current state: an onLine of 1 sends 0, and any other
                // value sends 1.
                recommend(daily.getOnLine() == 1 ? 0 : 1);
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void recommend(final int onLine) {
        // Captured so that a later show() with another topic cannot change which topic this
        // request updates.
        final Daily target = daily;
        TaskRunner.run(2, activity.hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws ApiException, HttpStatusException, JSONException {
                GroupApi.getInstance().recommendTopic(target.getId(), onLine);
                return null;
            }

            @Override
            public void onTaskSuccess(Object result) {
                // The local topic changes only after the server accepts, so a failed call leaves
                // the topic and its label as they were.
                target.setOnLine(onLine);
                // Maps onLine 1 to ACTION_RECOMMEND (1) and onLine 0 to ACTION_CANCEL (2).
                EventBus.getDefault().post(new RecommendChangeEvent(target.getId(),
                        onLine == 1 ? RecommendChangeEvent.ACTION_RECOMMEND : RecommendChangeEvent.ACTION_CANCEL));
                Toaster.showResource(R.string.execute_ok);
            }
        });
    }
}
