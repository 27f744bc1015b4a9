/*
 * Background task that binds a phone number to the account through the owner's accountService,
 * using the phone and verification code captured at construction. Before it runs, it shows a
 * binding message on the owner's view, and when it finishes it closes that progress. On success it
 * shows a toast, posts BindSuccessEvent(1) on the default EventBus and tells the view the bind
 * succeeded.
 */
package app.login;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.http.HttpStatusException;
import app.network.ApiException;
import app.toast.Toaster;
import background.worker.TaskRunner;

public class BindPhoneTask extends TaskRunner.TaskCallback {

    public final String phone;

    public final String verifyCode;

    public final WxLoginManager owner;

    public BindPhoneTask(WxLoginManager owner, String phone, String verifyCode) {
        this.owner = owner;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    public Object executeTask(Object[] args) throws ApiException, HttpStatusException, JSONException {
        return owner.accountService.bindPhone(phone, verifyCode);
    }

    @Override
    public void onPreTask() {
        super.onPreTask();
        owner.view.showProgress("正在绑定...");
    }

    @Override
    public void onTaskFinish() {
        super.onTaskFinish();
        // The owner's onDestroy can clear view while the task runs, so view is checked before use.
        if (owner.view != null) {
            owner.view.closeProgress();
        }
    }

    @Override
    public void onTaskSuccess(Object result) {
        if (owner.view != null) {
            Toaster.showWhenForeground("绑定成功");
            EventBus.getDefault().post(new BindSuccessEvent(1));
            owner.view.onBindSuccess();
        }
    }

}
