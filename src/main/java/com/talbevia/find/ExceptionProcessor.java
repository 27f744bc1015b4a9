package com.talbevia.find;

import android.app.Activity;
import android.content.Context;

import app.core.AppInitializer;
import app.login.UserSession;

/**
 * Login gate and handler of API error codes. checkLogin returns true when the user still has to
 * log in: it then opens the login dialog, and the caller stops.
 */
public class ExceptionProcessor {

    /** The server's code for a missing or expired login. */
    public static final int CODE_UNAUTHORIZED = 401;

    public static boolean checkLogin() {
        return checkLogin(null);
    }

    /**
     * @param from where the login was asked for; the login dialog reports it as its source
     */
    public static boolean checkLogin(String from) {
        if (UserSession.getInstance().isLoggedIn()) {
            return false;
        }
        Activity activity = AppInitializer.topActivity;
        if (activity != null) {
            UserSession.getInstance().showLoginDialog(activity, from);
        }
        return true;
    }

    /** Opens the login dialog over the given context, or over the activity in front when null. */
    public static void showLoginDialog(Context context) {
        if (context == null) {
            context = AppInitializer.topActivity;
        }
        if (context != null) {
            UserSession.getInstance().showLoginDialog(context);
        }
    }

    /** Called with the code of every ApiException a task reports. */
    public void processHttpCode(int code) {
        if (code == CODE_UNAUTHORIZED) {
            UserSession.getInstance().logout();
            showLoginDialog(null);
        }
    }
}
