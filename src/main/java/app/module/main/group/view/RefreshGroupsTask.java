/*
 * Runs the first-page request on the task runner and, on success, swaps the screen's list
 * contents, offset and load-more flag, then redraws the adapter. It shares state with
 * GroupListActivity through its canRefresh and canLoadMore flags. onTaskFinish reopens canRefresh
 * only when this task was the one that closed it.
 */
package app.module.main.group.view;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.group.view.GroupListActivity;
import com.talbevia.framework.domain.Group;

import background.worker.TaskRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reloads the first page of GroupListActivity and replaces its list. canRefresh keeps a second
 * refresh from starting while one runs; canLoadMore then tells whether further pages follow.
 */
public class RefreshGroupsTask extends TaskRunner.TaskCallback<Object, Object, List<Group>> {

    public GroupListActivity activity;
    /**
     * Set only after this task has claimed canRefresh, so a task that found a refresh already
     * running leaves the flag to its owner.
     */
    public boolean started;
    /**
     * getGroups writes into this whether further pages follow; onTaskSuccess copies it into
     * canLoadMore.
     */
    public AtomicBoolean hasMore = new AtomicBoolean(false);

    public RefreshGroupsTask(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Group> executeTask(Object... params) {
        // compareAndSet claims the refresh atomically; if the flag is already false, no request is
        // made and the null result is ignored in onTaskSuccess.
        if (!GroupListActivity.getCanRefresh(activity).compareAndSet(true, false)) {
            return null;
        }
        started = true;
        return GroupApi.getInstance().getGroups(0, GroupListActivity.getPageSize(activity), hasMore);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskSuccess(List<Group> groups) {
        if (groups == null) {
            return;
        }
        List<Group> list = GroupListActivity.getGroups(activity);
        list.clear();
        list.addAll(groups);
        // The next page starts after what was loaded: 20 groups give offset 20.
        activity.offset = groups.size();
        GroupListActivity.getCanLoadMore(activity).set(hasMore.get());
        GroupListActivity.getAdapter(activity).notifyDataSetChanged();
    }

    @Override
    public void onTaskFinish() {
        if (started) {
            GroupListActivity.getCanRefresh(activity).set(true);
        }
    }
}
