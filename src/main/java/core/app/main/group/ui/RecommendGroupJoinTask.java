/*
 * executeTask joins the groups one request at a time, in list order, and marks each one joined as
 * it goes. onTaskSuccess shows a toast and finishes the activity.
 */
package core.app.main.group.ui;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.group.view.RecommendGroupActivity;
import com.talbevia.framework.domain.Group;

import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;
import background.worker.TaskRunner;

import java.util.List;

import org.json.JSONException;

/**
 * Joins every group picked on RecommendGroupActivity, then closes it.
 */
public class RecommendGroupJoinTask extends TaskRunner.TaskCallback<Object, Object, Object> {

    public RecommendGroupActivity activity;
    public List<Group> groups;

    public RecommendGroupJoinTask(RecommendGroupActivity activity, List<Group> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public Object executeTask(Object... params) throws ApiException, HttpStatusException, JSONException {
        for (Group group : groups) {
            // An exception from one join stops the loop. Earlier groups stay joined and marked,
            // later ones are not tried, success never runs, and the activity stays open.
            GroupApi.getInstance().joinGroup(group.getId());
            group.setJoined(true);
        }
        return null;
    }

    @Override
    public void onTaskSuccess(Object result) {
        Toaster.show("加入成功");
        activity.finish();
    }
}
