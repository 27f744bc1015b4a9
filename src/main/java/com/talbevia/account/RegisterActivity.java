/*
 * Shows the registration screen with a "登录" menu item on the right, handled by LoginMenuListener,
 * and lets users who are not logged in open it because needLogin returns false.
 */
package com.talbevia.account;

import android.os.Bundle;

import app.module.account.AccountLayout;
import app.module.account.LoginMenuListener;
import com.talbevia.framework.base.BaseToolbarActivity;

/**
 * description: 注册页面
 */
public class RegisterActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AccountLayout.activity_register);
        setTitle("注册");
        addRightMenu("登录", -1, new LoginMenuListener(this));
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
