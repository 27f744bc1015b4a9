/*
 * Background task that exchanges a WeChat authorization code for a login. executeTask sends the
 * code through the owner's accountService, reads the user and token fields of the JSON reply and
 * returns a User with the token set. When it finishes, it closes the view's progress if the view
 * is still set. On success it passes the user to the view, stores it as AppInitializer.currentUser
 * and saves its id and token in UserSession.
 */
package app.login;

import com.talbevia.framework.domain.User;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpStatusException;
import app.network.ApiException;
import background.worker.TaskRunner;

public class WechatLoginTask extends TaskRunner.TaskCallback {

    public final String wxCode;
    public final WxLoginManager owner;

    public WechatLoginTask(WxLoginManager owner, String wxCode) {
        this.owner = owner;
        this.wxCode = wxCode;
    }

    @Override
    public Object executeTask(Object[] args) throws ApiException, HttpStatusException, JSONException {
        String content = owner.accountService.loginWithWechat(wxCode);
        JSONObject json = new JSONObject(content);
        String userInfo = json.optString("user");
        String token = json.optString("token");

        User user = new Gson().fromJson(userInfo, User.class);
        user.setToken(token);
        return user;
    }

    @Override
    public void onTaskFinish() {
        super.onTaskFinish();
        if (owner.view != null) {
            owner.view.closeProgress();
        }
    }

    @Override
    public void onTaskSuccess(Object result) {
        User user = (User) result;
        owner.view.onLoginSuccess(user);
        app.core.AppInitializer.currentUser = user;
        UserSession.instance.saveLogin(String.valueOf(user.getId()), user.getToken());
    }

}
