/*
 * Action-sheet dialog that reuses the save-picture layout. The savePic button is relabelled as the
 * quit action, and cancel only closes the sheet. show stores the group and its join button for the
 * quit task. That task runs off the main thread and, on success, clears the group's joined state,
 * lowers its count and resets the button.
 */
package core.app.main.common.dialog;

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
import com.talbevia.framework.domain.Group;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;
import background.worker.TaskRunner;

import org.json.JSONException;

/**
 * Bottom sheet for a group the user has joined: it offers to quit the group. Opened with
 * show(Group, TextView); the join button goes back to "加入" once the user has quit.
 */
public class GroupJoinedDialog extends Dialog implements View.OnClickListener {

    public Group group;
    public TextView joinView;

    public GroupJoinedDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_savepic_action, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // The layout's savePic button serves as the quit action, and onClick keys on its id.
        TextView quit = view.findViewById(R.id.savePic);
        quit.setText("退出圈子");
        quit.setOnClickListener(this);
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

    /**
     * quitGroup reads group and joinView, so calling the inherited show() directly would leave
     * them null or as set by an earlier call.
     */
    public void show(Group group, TextView joinView) {
        this.group = group;
        this.joinView = joinView;
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.savePic:
                // The sheet is dismissed before the request starts, so it is already gone while
                // the request runs.
                dismiss();
                quitGroup();
                break;
        }
        // Every click, cancel included, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void quitGroup() {
        TaskRunner.run(2, getContext().hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws ApiException, HttpStatusException, JSONException {
                GroupApi.getInstance().quitGroup(group.getId());
                return null;
            }

            @Override
            public void onTaskSuccess(Object result) {
                group.setJoined(false);
                // The count never drops below zero, so a count of 0 stays 0 instead of becoming
                // -1.
                group.setJoinCount(Math.max(0, group.getJoinCount() - 1));
                // Unselecting the button and setting its text to R.string.join undoes what a join
                // sets on the same button.
                joinView.setSelected(false);
                joinView.setText(R.string.join);
                Toaster.show("已退出圈子");
            }
        });
    }
}
