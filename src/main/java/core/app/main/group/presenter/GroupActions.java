package core.app.main.group.presenter;

import android.widget.TextView;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Group;
import com.talbevia.framework.domain.NestUser;

import app.login.UserSession;
import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;
import background.worker.TaskRunner;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Actions on a group that several screens share.
 */
public class GroupActions {

    /**
     * Joins the group for the signed-in user (a logged-out user gets the login dialog instead) and
     * then marks joinView selected: "已加入" on the profile page (profile true), "去看看" in lists.
     * joinView carries the group id as its tag; a recycled row showing another group is left alone.
     */
    public static void join(final Group group, final TextView joinView, final boolean profile) {
        if (ExceptionProcessor.checkLogin()) {
            return;
        }
        joinView.setEnabled(false);
        TaskRunner.run(2, joinView.getContext().hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws ApiException, HttpStatusException, JSONException {
                GroupApi.getInstance().joinGroup(group.getId());
                return null;
            }

            @Override
            public void onTaskSuccess(Object result) {
                group.setJoined(true);
                group.setJoinCount(group.getJoinCount() + 1);
                if (Integer.valueOf(group.getId()).equals(joinView.getTag())) {
                    joinView.setSelected(true);
                    joinView.setText(profile ? R.string.joined : R.string.haveLook);
                }
                Toaster.show("加入成功");
            }

            @Override
            public void onTaskFinish() {
                joinView.setEnabled(true);
            }
        });
    }

    /**
     * Reports a share of the content id to analytics.
     */
    public static void logShare(int id, String contentType, String subCategory, NestUser author) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("content_type", contentType);
        map.put("xy_id", id);
        map.put("sub_category", subCategory);
        if (author != null) {
            map.put("author_id", author.getId());
        }
        map.put("user_id", UserSession.instance.userId);
        DQEvent.event("Share", map);
    }
}
