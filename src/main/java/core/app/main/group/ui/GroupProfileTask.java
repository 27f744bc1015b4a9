/*
 * A TaskRunner callback. executeTask fetches the group by the activity's group id, and
 * onTaskSuccess reaches the activity only through GroupProfileActivity's static helpers.
 */
package core.app.main.group.ui;

import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.group.view.GroupProfileActivity;
import com.talbevia.framework.domain.Group;

import background.worker.TaskRunner;

/**
 * Loads the group of a GroupProfileActivity, caches it under "group" + id and binds it.
 */
public class GroupProfileTask extends TaskRunner.TaskCallback<Object, Object, Group> {

    public GroupProfileActivity activity;

    public GroupProfileTask(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public Group executeTask(Object... params) {
        return GroupApi.getInstance().getGroup(GroupProfileActivity.getGroupId(activity));
    }

    @Override
    public void onTaskSuccess(Group group) {
        // A null result leaves both the cache and the screen as they were.
        if (group == null) {
            return;
        }
        // Cached under the id from the response, so id 42 is stored as "group42".
        DataCache.cache.put("group" + group.getId(), group);
        GroupProfileActivity.setGroup(activity, group);
        GroupProfileActivity.updateGroupViews(activity);
    }
}
