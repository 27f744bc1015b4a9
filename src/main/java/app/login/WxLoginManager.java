/*
 * Presenter for WeChat and phone-code login. The constructor registers with the WeChat API and a
 * local receiver for the code broadcast. startWxAuth sends the auth request, and a non-empty code
 * from the receiver starts a WechatLoginTask. Tasks are tagged with this object's hash code, so
 * onDestroy can cancel them after it detaches the API, unregisters the receiver and clears view.
 */
package app.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.toast.Toaster;
import app.log.Logger;
import background.worker.TaskRunner;

public class WxLoginManager implements LoginPresenter {

    public LoginApi accountService;

    public LoginView view;

    public IWXAPI wxApi;

    public WxLoginManager(LoginView view) {
        this.view = view;
        this.accountService = new LoginApi();
        this.wxApi = WXAPIFactory.createWXAPI(view.getContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        IntentFilter filter = new IntentFilter("com.talbevia.find.wx.code_success");
        // wxResultReceiver is a field initializer, so it is already assigned when the constructor
        // body registers it here.
        LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(wxResultReceiver, filter);
    }

    @Override
    public void onDestroy() {
        view.closeProgress();
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
        // Unregistering needs the view's context, so view is set to null only after this.
        LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(wxResultReceiver);
        view = null;
        TaskRunner.cancelByTag(hashCode());
    }

    public void startWxAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = System.currentTimeMillis() + "";
        // The progress display is shown only if sendReq reports the request as sent; otherwise a
        // toast asks the user to check that WeChat is installed.
        if (wxApi.sendReq(req)) {
            view.showProgress("加载中...");
        } else {
            Toaster.showWhenForeground("启动微信失败，请检查微信是否安装");
        }
    }

    public BroadcastReceiver wxResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after onDestroy cleared view are ignored.
            if (WxLoginManager.this.view == null) {
                return;
            }

            try {
                String action = intent.getAction();
                if ("com.talbevia.find.wx.code_success".equals(action)) {
                    String wxCode = intent.getStringExtra("param_wx_code");
                    // An empty or missing code ends the wait by closing the progress display,
                    // without starting a login.
                    if (TextUtils.isEmpty(wxCode)) {
                        WxLoginManager.this.view.closeProgress();
                    } else {
                        WxLoginManager.this.view.showProgress("正在登录...");
                        TaskRunner.execute(2, WxLoginManager.this.hashCode(), new WechatLoginTask(WxLoginManager.this, wxCode));
                    }
                }
            } catch (Exception e) {
                // Any exception raised while handling the broadcast is logged and not rethrown.
                Logger.error("business-account", e);
            }
        }
    };

    public void requestVerifyCode(final String phone) {
        // A null or empty phone is rejected with a toast before any task starts.
        if (TextUtils.isEmpty(phone)) {
            Toaster.showWhenForeground("手机号不能为空");
            return;
        }

        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback(new String[]{phone}) {

            @Override
            public Object executeTask(Object[] args) {
                String phone = ((String[]) args)[0];
                return accountService.getVerifyCode(phone);
            }

            @Override
            public void onTaskSuccess(Object result) {
                // The reply is only logged; the view is not notified on success.
                Logger.info("business-account", "verify result: %s", (String) result);
            }
        });
    }

}
