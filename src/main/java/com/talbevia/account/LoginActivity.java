/*
 * Runs phone-number login by SMS code, plus a WeChat login button, handing each action to a
 * LoginPresenter built in onCreate and getting results back through the LoginView callbacks. Text
 * watchers on the two fields gate the code and login buttons. The codeSent flag and the countdown
 * field tie the code button to a one-second timer chain. When user info arrives, the activity
 * opens phone binding if the account has no mobile number, then closes.
 */
package com.talbevia.account;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.User;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import modules.app.account.AccountModule;
import modules.app.account.ILoginPresenter;
import modules.app.account.LoginPresenter;
import modules.app.account.LoginView;
import modules.app.framework.router.PageRoute;
import modules.app.framework.router.Router;
import app.prefs.PrefsStore;
import background.worker.TaskScheduler;
import app.toast.Toaster;

public class LoginActivity extends BaseToolbarActivity implements View.OnClickListener, LoginView {

    public ILoginPresenter presenter;
    public EditText phoneInput;
    public EditText codeInput;
    public Button loginButton;
    public TextView codeButton;
    /**
     * Seconds left before the code button can be used again; set to 60 on each send and lowered by
     * one on each tick of runCountdown.
     */
    public int countdown = 60;
    /**
     * True from a code send until the countdown reaches 0; the phone field's watcher reads it, so
     * typing cannot re-enable the code button while the countdown runs.
     */
    public boolean codeSent;

    /**
     * Only the trimmed code field decides the login button and the phone field is not checked
     * here, so a code made only of spaces keeps the button disabled.
     */
    void updateLoginButtonState() {
        String verifyCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            loginButton.setEnabled(false);
            return;
        }
        loginButton.setEnabled(true);
    }

    /**
     * Each call with countdown above 0 shows the remaining seconds on the code button and posts
     * one step a second later that lowers the count and calls back in, so starting at 60 the label
     * counts down over about 60 seconds. At 0 it clears codeSent and restores the button, and
     * posts nothing, which ends the chain.
     */
    public final void runCountdown() {
        if (countdown > 0) {
            codeButton.setText(new StringBuilder("获取验证码(").append(countdown).append(")").toString());
            TaskScheduler.postDelayed(hashCode(), () -> {
                countdown--;
                runCountdown();
            }, 1000);

        } else {
            codeSent = false;
            codeButton.setEnabled(true);
            codeButton.setText("获取验证码");
        }
    }


    /**
     * Gives the presenter this activity as its Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onUserInfoReceived(User user) {
        // The flag is set before the mobile check, so it is stored on every successful login.
        PrefsStore.putBoolean("privacyShow", true);
        // An account with no mobile number is sent to phone binding in mode 1; if that route is
        // not registered, a toast asks the user to upgrade instead.
        if (TextUtils.isEmpty(user.getMobile())) {
            Bundle bundle = new Bundle();
            bundle.putInt("mode", 1);
            PageRoute page = Router.ROUTES.get("bindPhone");
            if (page == null) {
                Toaster.show("当前版本不支持，请升级");
            } else {
                page.open(this, bundle);
            }
        }
        // Runs on both paths, so the login screen closes whether or not binding opened.
        finish();
    }

    @Override
    public void onError(String message) {
        showMessage(null, message);
    }

    /** Shows a message from the presenter; the title is not shown. */
    public void showMessage(Object title, String message) {
        Toaster.show(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The presenter must exist before any click, since onClick casts it and calls it directly.
        presenter = new LoginPresenter(this);
        setTitle("登录");
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        phoneInput = findViewById(R.id.et_phone_num);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While a sent code's countdown runs, typing in the phone field never re-enables the code
                // button. Only the countdown reaching 0 does.
                boolean enable = !codeSent && !TextUtils.isEmpty(phoneInput.getText().toString().trim());
                codeButton.setEnabled(enable);
            }
        });
        codeInput = findViewById(R.id.et_verify_code);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButtonState();
            }
        });
        codeButton = findViewById(R.id.tv_get_code);
        codeButton.setOnClickListener(this);
        findViewById(R.id.img_wx).setOnClickListener(this);

        // Analytics labels for the WeChat icon and the login button.
        AccountModule.INSTANCE.tracker.setElementContent(findViewById(R.id.img_wx),"微信登录");
        AccountModule.INSTANCE.tracker.setElementContent(findViewById(R.id.btn_login),"绑定手机号");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null only if onCreate stopped before creating it.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_code) {
            // Shows the code field on the first send. The button is disabled and the countdown
            // reset before the first tick, so the label reads 60 at once.
            codeInput.setVisibility(View.VISIBLE);
            ((LoginPresenter) presenter).sendVerifyCode(phoneInput.getText().toString());
            codeButton.setEnabled(false);
            countdown = 60;
            runCountdown();
            // Set after runCountdown starts; at 60 that first call only sets the label, so the
            // order does not affect the flag.
            codeSent = true;
        } else if (v.getId() == R.id.btn_login) {
            ((LoginPresenter) presenter).login(phoneInput.getText().toString(), codeInput.getText().toString());
        }else if (v.getId() == R.id.img_wx){
            ((LoginPresenter) presenter).loginByWechat();
        }
        // Reports every click to analytics, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
