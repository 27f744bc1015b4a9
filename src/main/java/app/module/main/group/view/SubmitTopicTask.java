/*
 * Shows a progress dialog, saves the activity's Daily through GroupApi on the worker, and on
 * success caches the returned Daily under "daily" + id, posts it on the default EventBus, shows a
 * toast and finishes the activity. onTaskFinish hides the progress dialog again.
 */
package app.module.main.group.view;

import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.group.view.CreateTopicActivity;
import com.talbevia.framework.domain.Daily;

import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;
import background.worker.TaskRunner;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Saves the topic being created or edited, posts the saved Daily (the topic list takes it in) and
 * closes the screen.
 */
public class SubmitTopicTask extends TaskRunner.TaskCallback<Object, Object, Daily> {

    public CreateTopicActivity activity;

    public SubmitTopicTask(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreTask() {
        activity.showProgress(null, "提交中...");
    }

    @Override
    public Daily executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
        return GroupApi.getInstance().saveTopic(CreateTopicActivity.getDaily(activity));
    }

    @Override
    public void onTaskSuccess(Daily daily) {
        // Cached before the post, so a subscriber that looks the id up in DataCache finds this
        // copy.
        DataCache.cache.put("daily" + daily.getId(), daily);
        EventBus.getDefault().post(daily);
        Toaster.show("提交成功");
        activity.finish();
    }

    @Override
    public void onTaskFinish() {
        activity.closeProgress();
    }
}
