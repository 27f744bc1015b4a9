/*
 * Background task that logs in with a verification code. executeTask passes the two strings given
 * at construction to the owner's accountService and turns the JSON reply into a User that carries
 * the token. On success it tells the view, stores the user in AppInitializer.currentUser and saves
 * the id and token to UserSession. An error reports the exception message to the view, and
 * finishing closes the progress display.
 */
package app.login;

import com.talbevia.framework.domain.User;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpStatusException;
import app.network.ApiException;
import background.worker.TaskRunner;

public class VerifyLoginTask extends TaskRunner.TaskCallback {

    public final WxLoginManager owner;

    public VerifyLoginTask(WxLoginManager owner, String... params) {
        super(params);
        this.owner = owner;
    }

    @Override
    public Object executeTask(Object[] args) throws ApiException, HttpStatusException, JSONException {
        // The cast assumes args is the String array given to the constructor, with at least two
        // entries.
        String[] params = (String[]) args;
        String content = owner.accountService.loginWithVerifyCode(params[0], params[1]);

        JSONObject json = new JSONObject(content);
        String userInfo = json.optString("user");
        String token = json.optString("token");

        User user = new Gson().fromJson(userInfo, User.class);
        user.setToken(token);

        return user;
    }

    @Override
    public void onTaskError(Exception e) {
        super.onTaskError(e);
        LoginView view = owner.view;
        if (view == null) return;
        // A null exception is reported as an empty message.
        view.onLoginFailed(e != null ? e.getMessage() : "");
    }

    @Override
    public void onTaskFinish() {
        super.onTaskFinish();
        LoginView view = owner.view;
        if (view == null) return;
        view.closeProgress();
    }

    @Override
    public void onTaskSuccess(Object result) {
        User user = (User) result;
        LoginView view = owner.view;
        // If onDestroy has already cleared the view, nothing happens, including the session save.
        if (view != null) {
            view.onLoginSuccess(user);
            app.core.AppInitializer.currentUser = user;
            UserSession.instance.saveLogin(String.valueOf(user.getId()), user.getToken());
        }
    }
}
