/*
 * Turns the login screen's requests into WxLoginManager calls and passes the manager's callbacks
 * back to the screen's LoginView. The presenter is both the manager's report target and the holder
 * of the screen, so onDestroy has to come last: it stops the manager and drops the view, after
 * which each callback but getContext does nothing.
 */
package modules.app.account;

import android.content.Context;

import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.User;

import app.login.PhoneLoginTask;
import app.login.WxLoginManager;
import background.worker.TaskRunner;

/**
 * LoginActivity's presenter. The work is done by app.login's WxLoginManager (verify code, phone
 * login, WeChat login), which reports to this object as its app.login.LoginView; the results go on
 * to the screen's LoginView.
 */
public class LoginPresenter implements ILoginPresenter, app.login.LoginView {

    public LoginView view;

    public final WxLoginManager manager;

    public LoginPresenter(LoginView view) {
        this.view = view;
        this.manager = new WxLoginManager(this);
    }

    public void sendVerifyCode(String phone) {
        manager.requestVerifyCode(phone.trim());
    }

    public void login(String phone, String code) {
        // The progress dialog is raised before the phone login task is queued, so it is up before
        // any result can arrive.
        showProgress("正在登录...");
        TaskRunner.execute(2, manager.hashCode(), new PhoneLoginTask(manager, phone.trim(), code.trim()));
    }

    public void loginByWechat() {
        manager.startWxAuth();
    }

    @Override
    public void onDestroy() {
        manager.onDestroy();
        view = null;
    }

    @Override
    public void showProgress(String msg) {
        // Progress shows only when the view's context is a BaseToolbarActivity; any other context
        // gets no dialog.
        if (view != null && view.getContext() instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity) view.getContext()).showProgress(null, msg);
        }
    }

    @Override
    public void closeProgress() {
        if (view != null && view.getContext() instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity) view.getContext()).closeProgress();
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        if (view != null) {
            // The screen hears of success before it is handed the user.
            view.onSuccess();
            view.onUserInfoReceived(user);
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        if (view != null) {
            view.onError(msg);
        }
    }

    @Override
    public void onBindSuccess() {
    }

    @Override
    public Context getContext() {
        // Reads view without a check, so this is only to be called before onDestroy clears it.
        return view.getContext();
    }
}
