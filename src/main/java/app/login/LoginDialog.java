/*
 * A bottom-anchored dialog for logging in by WeChat or by phone number and verification code, or
 * for binding a phone number, depending on the mode passed to show. onClick handles every tap: it
 * checks the agreement checkbox, records tracking events on the UI bridge and hands work to a
 * WxLoginManager presenter, which runs phone login and binding as TaskRunner tasks. The presenter
 * answers through the LoginView callbacks, which track the result, dismiss the dialog, and call a
 * Callback or post a BindSuccessEvent. The code countdown runs on TaskScheduler under this
 * dialog's hashCode and is cancelled on detach.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.account.R;
import com.talbevia.find.MyApplication;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.User;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

import app.core.AppInitializer;
import app.callback.ActivityCallback;
import app.callback.CallbackRegistry;
import app.ui.lifecycle.ActivityCallbackRegistry;
import app.prefs.PrefsStore;
import app.toast.Toaster;
import background.worker.TaskRunner;
import background.worker.TaskScheduler;
import org.greenrobot.eventbus.EventBus;

public class LoginDialog extends Dialog implements View.OnClickListener, LoginView {


    /**
     * Mode values for show(int); BIND relabels the button, hides the agreement row and skips the
     * agreement check on submit.
     */
    static final int LOGIN_MODE_PHONE = 1;
    static final int LOGIN_MODE_WECHAT = 2;
    static final int LOGIN_MODE_BIND = 3;


    /**
     * Created in the constructor as a WxLoginManager; onClick casts it back to reach startWxAuth
     * and requestVerifyCode and to build the tasks, and onDetachedFromWindow destroys it.
     */
    public LoginPresenter presenter;

    /**
     * Expected to be an Activity, since the agreement links and detach cleanup cast it; a
     * BaseToolbarActivity also gets to show the dialog and the progress indicator.
     */
    public Context context;
    //  LOGIN_MODE_PHONE 1 手机登录  LOGIN_MODE_WECHAT 2 微信登录
    public int mode;

    public View wxLoginLayout;
    public View phoneLoginLayout;
    public View phoneTab;
    public View wxTab;

    public View privacyLayout;
    public View tabLayout;
    public TextView phoneLoginButton;

    public TextView tipView;
    public TextView wxTipView;
    /**
     * Taken from the bubble entry of loginTips; when it is null or empty, show in WeChat mode
     * hides both tip views.
     */
    public String bubbleText;

    public TextView getCodeButton;
    public ImageView checkbox;

    public EditText phoneInput;
    public EditText codeInput;

    /**
     * Optional; called only after a successful login, never after a bind.
     */
    public Callback callback;

    /**
     * Seconds left before a new code can be requested; reset to 60 on each request.
     */
    public int countdown = 60;

    /**
     * Lets scheduled countdown ticks proceed; cleared on detach so a tick that still fires ends
     * the chain.
     */
    public boolean countingDown;

    /**
     * Set on each login button tap and read by the result tracking, so results are reported under
     * the action the user chose.
     */
    public String loginType;
    /**
     * Tracking source sent with button clicks; null unless setSource is called.
     */
    public String source;


    /**
     * Each call shows the remaining seconds and schedules a tick one second later; the tick
     * decrements and calls back in, so from 60 the label runs 60s, 59s down to 1s, and the call
     * with 0 re-enables the button as 重新获取. Scheduling under hashCode() lets onDetachedFromWindow
     * cancel a pending tick.
     */
    public final void startCountdown() {
        if (countdown > 0) {
            getCodeButton.setText(countdown + "s");
            TaskScheduler.schedule(hashCode(), new Runnable() {
                @Override
                public void run() {
                    if (countdown > 0) {
                        // Both conditions are checked again when the tick runs, because the dialog
                        // may have been detached during the wait.
                        if (countingDown) {
                            countdown--;
                            startCountdown();
                        }
                    }
                }
            }, 1000);
        } else {
            getCodeButton.setEnabled(true);
            getCodeButton.setText("重新获取");
        }
    }

    public LoginDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        presenter = new WxLoginManager(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_login_bind, null);
        wxTipView = view.findViewById(R.id.wxTip);
        tipView = view.findViewById(R.id.tipText);
        // If loginTips is missing or not valid JSON, the exception is printed, both tip views keep
        // their layout text and bubbleText stays null.
        String json = (String) AppInitializer.getObject("loginTips");
        try {
            JSONObject obj = new JSONObject(json);
            bubbleText = obj.optString("bubble", "");
            String s2 = obj.optString("guide", "");
            wxTipView.setText(s2);
            tipView.setText(bubbleText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        privacyLayout = view.findViewById(R.id.privacyLayout);
        tabLayout = view.findViewById(R.id.tabLayout);
        wxLoginLayout = view.findViewById(R.id.wxLoginLayout);
        phoneLoginLayout = view.findViewById(R.id.phoneLoginLayout);
        phoneTab = view.findViewById(R.id.phoneTab);
        wxTab = view.findViewById(R.id.wxTab);
        phoneTab.setOnClickListener(this);
        wxTab.setOnClickListener(this);

        TextView wxLogin = view.findViewById(R.id.wxLogin);
        ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).bindTrackName(wxLogin, "微信登录");
        wxLogin.setOnClickListener(this);

        phoneLoginButton = view.findViewById(R.id.phoneLogin);
        phoneLoginButton.setOnClickListener(this);
        ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).bindTrackName(phoneLoginButton, "绑定手机号");

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(this);
        ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).bindTrackName(close, "跳过");

        getCodeButton = view.findViewById(R.id.tv_get_code);
        getCodeButton.setOnClickListener(this);

        checkbox = view.findViewById(R.id.checkbox);
        // The agreement starts checked, so login needs no extra tap unless the user unchecks it.
        checkbox.setSelected(true);
        checkbox.setOnClickListener(this);

        TextView privacy = view.findViewById(R.id.privacy);
        // setFlags replaces all paint flags, so anti-aliasing is switched back on right after the
        // underline is set; the same pair is repeated for the user agreement link.
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacy.getPaint().setAntiAlias(true);
        privacy.setOnClickListener(this);

        TextView agree = view.findViewById(R.id.userAgree);
        agree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agree.getPaint().setAntiAlias(true);
        agree.setOnClickListener(this);

        //手机号
        phoneInput = view.findViewById(R.id.et_phone_num);
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

        // 验证码
        codeInput = view.findViewById(R.id.et_verify_code);
        codeInput.setOnFocusChangeListener(new CodeFocusListener(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));


        // Android requires requestWindowFeature before the content view is set, which fixes this
        // order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);
        super.setContentView(view);

    }

    /**
     * Shows the WeChat panel and hides the phone panel; used by the WeChat tab and by show in
     * WeChat mode.
     */
    public final void selectWechatTab() {
        wxTab.setSelected(true);
        wxLoginLayout.setVisibility(View.VISIBLE);
        phoneTab.setSelected(false);
        phoneLoginLayout.setVisibility(View.GONE);
    }

    /**
     * Only a BaseToolbarActivity host has a progress indicator; with any other context this and
     * showProgress do nothing.
     */
    @Override
    public void closeProgress() {
        if (context instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity) context).closeProgress();
        }
    }

    /**
     * Tracks the bind under loginType, informs subscribers through EventBus, then closes; the
     * Callback is not called for binds.
     */
    @Override
    public void onBindSuccess() {
        ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).trackBindResult(loginType, true, null);
        EventBus.getDefault().post(new BindSuccessEvent(1));
        LoginDialog.this.dismiss();
    }


    /**
     * Dispatches on the view id; every path makes the analytics click report once, and the early
     * returns for an unchecked agreement make it before returning.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).trackButtonClick(context, "跳过", source);
            LoginDialog.this.dismiss();
        } else if (id == R.id.wxTab) {
            selectWechatTab();
        } else if (id == R.id.phoneTab) {
            wxTab.setSelected(false);
            wxLoginLayout.setVisibility(View.GONE);
            phoneTab.setSelected(true);
            phoneLoginLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.wxLogin) {   // 微信登录
            // WeChat auth starts only with the agreement checked; loginType is set before tracking
            // so the later result events reuse it.
            if (!checkbox.isSelected()) {
                Toaster.showWhenForeground("需要先阅读并同意服务协议");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            loginType = "微信登录";
            ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).trackButtonClick(context, loginType, source);
            ((WxLoginManager) presenter).startWxAuth();
        } else if (id == R.id.phoneLogin) { // 手机登录
            loginType = getPhoneActionText();
            ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).trackButtonClick(context, loginType, source);
            // Binding skips the agreement check, whose row is hidden in bind mode, and shows no
            // progress before its task starts.
            if (mode == LOGIN_MODE_BIND) { // 绑定手机
                String phone = phoneInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                WxLoginManager manager = (WxLoginManager) presenter;
                // Both branches run their task through TaskRunner keyed by the manager's hashCode;
                // the inputs are trimmed but otherwise passed on as typed.
                TaskRunner.execute(2, manager.hashCode(), new BindPhoneTask(manager, phone, code));
            } else {   // 手机登录
                if (!checkbox.isSelected()) {
                    Toaster.showWhenForeground("需要先阅读并同意服务协议");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String phone = phoneInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                WxLoginManager manager = (WxLoginManager) presenter;
                manager.view.showProgress("正在登录...");
                TaskRunner.execute(2, manager.hashCode(), new PhoneLoginTask(manager, phone, code));
            }
        } else if (id == R.id.tv_get_code) { // 获取验证码
            ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).trackGetCodeClick(getPhoneActionText());
            ((WxLoginManager) presenter).requestVerifyCode(phoneInput.getText().toString().trim());
            // The button stays disabled until the countdown reaches zero; countingDown is set
            // after startCountdown returns, which is still a second before the first tick runs.
            getCodeButton.setEnabled(false);
            // 每次获取验证码都重新开始倒计时
            countdown = 60;
            startCountdown();
            countingDown = true;
        } else if (id == R.id.checkbox) {
            // Toggles the agreement state that the WeChat and phone login branches check.
            if (checkbox.isSelected()) {
                checkbox.setSelected(false);
            } else {
                checkbox.setSelected(true);
            }
        } else if (id == R.id.privacy) { // 隐私协议
            // Both agreement links use the registered webview handler, argument 2 here for the
            // privacy policy and 1 below for the user agreement; with no handler the user is told
            // to upgrade.
            Activity activity = (Activity) this.context;
            ActivityCallback callback = CallbackRegistry.callbacks.get("webview");
            if (callback == null) {
                Toaster.showWhenForeground("当前版本不支持，请升级");
            } else {
                callback.onResult(activity, 2);
            }
        } else if (id == R.id.userAgree) { // 用户协议
            Activity activity = (Activity) this.context;
            ActivityCallback callback = CallbackRegistry.callbacks.get("webview");
            if (callback == null) {
                Toaster.showWhenForeground("当前版本不支持，请升级");
            } else {
                callback.onResult(activity, 1);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog at the bottom and stretches it to the full display width in pixels.
        this.getWindow().setGravity(Gravity.BOTTOM);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高（像素）
        android.view.WindowManager.LayoutParams p = this.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = d.getWidth(); //宽度为屏幕宽度
        this.getWindow().setAttributes(p);
    }

    @Override
    public void onDetachedFromWindow() {
        // Destroys the presenter, then stops the countdown two ways: clearing countingDown defeats
        // a tick that still runs and cancel drops the pending one; finally releases callbacks
        // registered for the host Activity.
        super.onDetachedFromWindow();
        presenter.onDestroy();
        countingDown = false;
        TaskScheduler.cancel(hashCode());
        ActivityCallbackRegistry.releaseFor((Activity) context);
    }


    /**
     * Only the failure is tracked; this method leaves the dialog open for another try.
     */
    @Override
    public void onLoginFailed(String msg) {
        ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).trackLoginResult(loginType, false, msg);
    }

    @Override
    public void onLoginSuccess(User user) {
        ((MyApplication.AppBridgeImpl) UserSession.getInstance().uiBridge).trackLoginResult(loginType, true, null);
        // Dismisses first, then stores privacyShow as true and calls the Callback if one is set.
        this.dismiss();
        PrefsStore.putBoolean("privacyShow", true);
        if (callback != null) {
            callback.onFinished();
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Phone and bind modes hide the WeChat panel and the tabs; bind also hides the agreement row
     * and relabels the button. WeChat mode selects its tab and shows the tip views only for a
     * non-empty bubbleText. A BaseToolbarActivity host displays the dialog itself, any other
     * context uses Dialog.show.
     */
    public void show(int mode) {
        this.mode = mode;
        if (mode == LOGIN_MODE_PHONE || mode == LOGIN_MODE_BIND) {
            wxLoginLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            if (mode == LOGIN_MODE_BIND) {
                privacyLayout.setVisibility(View.GONE);
                phoneLoginButton.setText("绑定手机号");
            }
        } else if (mode == LOGIN_MODE_WECHAT) {
            selectWechatTab();
            if (TextUtils.isEmpty(bubbleText)) {
                tipView.setVisibility(View.GONE);
                wxTipView.setVisibility(View.INVISIBLE);
            } else {
                tipView.setVisibility(View.VISIBLE);
                wxTipView.setVisibility(View.VISIBLE);
            }
        }
        if (context instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity) context).showDialog(this);
        } else {
            super.show();
        }
    }

    @Override
    public void showProgress(String msg) {
        if (context instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity) context).showProgress(null, msg);
        }
    }

    /**
     * Static access for the focus listeners, which hold only the dialog.
     */
    public static String getActionText(LoginDialog dialog) {
        return dialog.getPhoneActionText();
    }

    /**
     * Bind mode gives 手机绑定 and every other mode 手机登录; used as the tracking label.
     */
    public final String getPhoneActionText() {
        return mode == LOGIN_MODE_BIND ? "手机绑定" : "手机登录";
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        public void onFinished();
    }
}
