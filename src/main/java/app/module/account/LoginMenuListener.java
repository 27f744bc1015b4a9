/*
 * Menu click handler that starts LoginActivity from the held Activity and returns true so the
 * click counts as handled.
 */
package app.module.account;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.talbevia.account.LoginActivity;

/**
 * The "登录" menu of the register screen: opens the login screen.
 */
public class LoginMenuListener implements MenuItem.OnMenuItemClickListener {

    /**
     * The held Activity is both the Intent's context and the one that starts it.
     */
    public final Activity activity;

    public LoginMenuListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return true;
    }
}
