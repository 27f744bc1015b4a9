/*
 * executeTask fetches the topic by the activity's daily id off the main thread. onTaskSuccess
 * caches and shows it through TopicProfileActivity's static helpers.
 */
package core.app.main.group.ui;

import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.group.view.TopicProfileActivity;
import com.talbevia.framework.domain.Daily;

import background.worker.TaskRunner;

/**
 * Loads the topic of a TopicProfileActivity, caches it under "daily" + id and shows it.
 */
public class TopicProfileTask extends TaskRunner.TaskCallback<Object, Object, Daily> {

    public TopicProfileActivity activity;

    public TopicProfileTask(TopicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public Daily executeTask(Object... params) {
        return GroupApi.getInstance().getTopic(TopicProfileActivity.getDailyId(activity));
    }

    @Override
    public void onTaskSuccess(Daily daily) {
        // A null topic leaves both the cache and the screen unchanged.
        if (daily == null) {
            return;
        }
        // A topic with id 7, for example, is stored as "daily7".
        DataCache.cache.put("daily" + daily.getId(), daily);
        TopicProfileActivity.showDaily(activity, daily);
    }
}
