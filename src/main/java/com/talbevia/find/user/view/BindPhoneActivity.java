/*
 * Screen for binding a phone number to the account. The user enters a number, requests an SMS
 * verification code, then submits that code to SystemApi.bindPhone, and both buttons go through
 * onClick, which rejects an empty number first. Requesting a code starts a 60-second countdown in
 * which timeVerify reposts itself through TaskScheduler. The fields time and runningVerify are
 * shared by the countdown and the phone-number watcher that decides when the code button may be
 * enabled. When the screen is launched with extra mode 1, the back key is blocked, the toolbar
 * icon and a skip menu open MainTabActivity, and a successful bind also opens it.
 */
package com.talbevia.find.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.event.BindEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.base.BaseToolbarActivity;

import app.login.LoginApi;
import app.network.ApiException;
import app.http.HttpStatusException;
import app.log.Logger;
import background.worker.TaskRunner;
import background.worker.TaskScheduler;
import app.toast.Toaster;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;

public class BindPhoneActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * Read from the launch intent's "mode" extra, defaulting to 0; only the value 1 changes
     * behaviour.
     */
    public int mode;
    public TextView getVerifyCodeTv;
    public TextView loginBtn;

    public EditText mPhoneEt;
    public EditText mVerifyEt;

    /**
     * True while a countdown is running; it stops the phone watcher from re-enabling the code
     * button mid-countdown and lets scheduled ticks continue.
     */
    public boolean runningVerify;
    /**
     * Seconds left in the countdown; onClick resets it to 60 on each code request.
     */
    public int time = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        // mode为1时显示关闭按钮和跳过菜单
        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 1) {
            setNavigationIcon(R.drawable.ic_toolbar_close_gray_24dp);
            // Skip leaves without binding and replaces this screen with the main tabs.
            addRightMenu("跳过", 0, menuItem -> {
                gotoMainTab();
                return false;
            });
        }

        setTitle("手机绑定");
        initView();
        ShenceUtils.setViewID(findViewById(R.id.submit), "绑定手机号");
    }

    @Override
    public void onBackButtonClicked() {
        // In mode 1 the toolbar icon is the close icon, and it goes to the main tabs instead of
        // the previous screen.
        if (mode == 1) {
            gotoMainTab();
        } else {
            super.onBackButtonClicked();
        }
    }

    @Override
    public void onBackPressed() {
        // mode为1时屏蔽返回键
        if (mode != 1) {
            super.onBackPressed();
        }
    }

    /**
     * Finishes this activity after starting MainTabActivity, so the bind screen is not left
     * underneath.
     */
    private void gotoMainTab() {
        Intent intent = new Intent(BindPhoneActivity.this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    private void initView() {
        loginBtn = findViewById(R.id.submit);
        loginBtn.setOnClickListener(this);

        mPhoneEt = findViewById(R.id.et_phone_num);
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断是否输入正确手机号
                if (DensityUtils.isPhoneNumber(s.toString().trim(), "+86")) {
                    getVerifyCodeTv.setEnabled(!runningVerify);
                } else {
                    getVerifyCodeTv.setEnabled(false);
                }
            }
        });

        mVerifyEt = findViewById(R.id.et_verify_code);
        mVerifyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 验证码为空时按钮不可点击
                setLoginBtnStatus();
            }
        });

        // The phone watcher dereferences this view, so it is assigned here inside initView before
        // the user can type.
        getVerifyCodeTv = findViewById(R.id.tv_get_code);
        getVerifyCodeTv.setOnClickListener(this);
    }

    private void setLoginBtnStatus() {
        // Trimming makes a code of only spaces count as empty, which keeps the submit button
        // disabled.
        String verifyCode = mVerifyEt.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }
    }

    /**
     * Shows the remaining seconds, then schedules itself one second later to decrement time and
     * redraw; at 0 it clears runningVerify and restores the button. For example, starting from 60
     * the label reads (60), (59) … (1), then the plain label about 60 seconds later.
     */
    private void timeVerify() {
        if (time > 0) {
            getVerifyCodeTv.setText("获取验证码(" + time + ")");
            TaskScheduler.postDelayed(getTaskTag(), () -> {
                // A tick does nothing once runningVerify is false, which ends the chain of
                // reposted ticks.
                if (time > 0 && runningVerify) {
                    time--;
                    timeVerify();
                }
            }, 1000L);
        } else {
            runningVerify = false;
            getVerifyCodeTv.setEnabled(true);
            getVerifyCodeTv.setText("获取验证码");
        }
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode(String phoneNum) {
        // phoneNum goes to the callback constructor and reaches executeTask as objects[0].
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback<String, Object, String>(phoneNum) {
            @Override
            public String executeTask(String[] objects) {
                return (new LoginApi()).getVerifyCode(objects[0]);
            }

            @Override
            public void onTaskSuccess(String response) {
                // The response is only logged; the countdown in onClick starts whatever the
                // result.
                Logger.debug("business-account", "verify result: %s", response);
            }
        });
    }

    /**
     * 绑定手机号
     */
    public void goBind(final String phone, final String verifyCode) {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] objects) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().bindPhone(phone, verifyCode);
            }

            @Override
            public void onPreTask() {
                super.onPreTask();
                // The dialog shown before the request is closed in onTaskFinish below.
                showProgress(null, "正在绑定...");
            }

            @Override
            public void onTaskFinish() {
                super.onTaskFinish();
                closeProgress();
            }

            @Override
            public void onTaskSuccess(Object o) {
                Boolean res = (Boolean) o;
                Toaster.showWhenForeground("绑定成功");

                // Event code 1 marks a phone bind.
                EventBus.getDefault().post(new BindEvent(1));

                // mode为1时进入主页
                if (mode == 1) {
                    gotoMainTab();
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        String phoneNum = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            Toaster.showWhenForeground("手机号不能为空");
            return;
        }

        if (v.getId() == R.id.tv_get_code) { // 获取验证码
            mVerifyEt.setVisibility(View.VISIBLE);
            getVerifyCode(phoneNum);

            // Disables the button at once and restarts the countdown from 60.
            getVerifyCodeTv.setEnabled(false);
            time = 60;
            timeVerify();
            // Set only after timeVerify() returns; this still works because the first tick reads
            // runningVerify one second later.
            runningVerify = true;

        } else if (v.getId() == R.id.submit) { // 绑定手机号
            String verifyCode = mVerifyEt.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                Toaster.showWhenForeground("验证码不能为空");
                return;
            }

            // Sends the trimmed number and code; the number's format is checked only by the
            // watcher that gates the code button.
            goBind(phoneNum, verifyCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
