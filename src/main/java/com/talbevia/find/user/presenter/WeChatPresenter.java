/*
 * Binds a WeChat account to the logged-in user in two steps. bindWechat(IWXAPI) launches the
 * WeChat authorization request and shows a progress dialog on the held activity.
 * bindWeChat(String) then sends the returned code to SystemApi on a background task. The dialog
 * opened in the first step is closed only in the second step's onTaskFinish. A successful bind
 * posts BindEvent(2) on the default EventBus. Both methods return without effect when no user is
 * logged in.
 */
package com.talbevia.find.user.presenter;

import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.event.BindEvent;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.login.UserSession;
import app.network.ApiException;
import app.core.ui.dialog.listener.NoOpCancelListener;
import app.http.HttpStatusException;
import background.worker.TaskRunner;
import app.toast.Toaster;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;

public class WeChatPresenter {

    public BaseToolbarActivity iView;

    public WeChatPresenter(BaseToolbarActivity iView) {
        this.iView = iView;
    }

    public void bindWeChat(String code) {
        if (!UserSession.INSTANCE.isLoggedIn()) {
            return;
        }

        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] objects) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().bindWechat(code);
            }

            @Override
            public void onTaskFinish() {
                // Closes the progress dialog that bindWechat(IWXAPI) opened before handing off to
                // WeChat.
                iView.closeProgress();
            }

            @Override
            public void onTaskSuccess(Object o) {
                String res = (String) o;
                Toaster.showWhenForeground("绑定成功");

                // Event code 2 marks a WeChat bind; BindPhoneActivity posts 1 for a phone bind.
                EventBus.getDefault().post(new BindEvent(2));
            }
        });
    }

    /**
     * 拉起微信
     */
    public void bindWechat(IWXAPI iwxapi) {
        if (!UserSession.INSTANCE.isLoggedIn()) {
            return;
        }

        // 拉起微信授权
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the current time in milliseconds as a decimal string, for example
        // 1700000000000 becomes "1700000000000".
        req.state = System.currentTimeMillis() + "";
        // sendReq returns false when the request could not be handed to WeChat; in that case no
        // progress dialog is shown, and a toast asks the user to check that WeChat is installed.
        if (iwxapi.sendReq(req)) {
            iView.showProgress(null, "正在绑定...", NoOpCancelListener.INSTANCE);
        } else {
            Toaster.showWhenForeground("启动微信失败，请检查微信是否安装");
        }
    }
}
