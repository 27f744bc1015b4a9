/*
 * Callback contract for the login screen: view ids, phone and code input, code requests, login and
 * bind results with a logId, and the popup login with its location.
 */
package app.login;

import android.content.Context;
import android.view.View;

/**
 * Login-screen events that the application forwards to analytics (see UserSession.uiBridge).
 */
public interface AppBridge {

    void bindViewId(View view, String viewId);

    void onInputCode(String from);

    void onInputTel(String from);

    void onGetCode(String from);

    void onLoginStatus(String from, boolean success, String logId);

    void onPopupLogin(Context context, String from, String currentLocation);

    void onBindStatus(String from, boolean success, String logId);
}
