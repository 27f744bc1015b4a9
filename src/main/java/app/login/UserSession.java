package app.login;

import android.content.Context;
import android.text.TextUtils;

import app.login.AppBridge;
import app.prefs.PrefsStore;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide session, created once in the static block. Other classes read and write its fields
 * directly.
 */
public class UserSession {
    public static UserSession instance;
    public String authHeader;
    public String token;
    public String userId;
    public String guestToken;
    public List<LoginListener> listeners = new ArrayList<>();
    public AppBridge uiBridge;

    static {
        instance = new UserSession();
    }

    /**
     * Restores the last saved user id and tokens; missing keys give empty strings.
     */
    public UserSession() {
        userId = PrefsStore.getString("key_user_id", "");
        token = PrefsStore.getString("key_token", "");
        guestToken = PrefsStore.getString("key_guest_token", "");
    }

    public static UserSession getInstance() {
        return instance;
    }

    public String getGuestAuthorization() {
        return "Bearer " + guestToken;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Needs both a user id and a token. logout clears only the token, so this turns false while
     * userId is kept.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    public void addListener(LoginListener listener) {
        // A listener equal to one already registered is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void saveLogin(String resultUserId, String resultToken) {
        Logger.info("business-account", "onLogin success %s", resultUserId);
        // Cleared so LoginApi rebuilds the Authorization header from the new token.
        this.authHeader = null;
        this.userId = resultUserId;
        this.token = resultToken;
        PrefsStore.putString("key_user_id", resultUserId);
        PrefsStore.putString("key_token", resultToken);
        for (LoginListener listener : listeners) {
            listener.onLogin(resultUserId);
        }
        // Runs only after every listener has been notified.
        PrefsStore.setUserScope(resultUserId);
    }

    public void showLoginDialog(Context activity) {
        new LoginDialog(activity).show(LoginDialog.LOGIN_MODE_WECHAT);
    }

    public void logout() {
        Logger.info("business-account", "onLogout success");
        this.token = null;
        this.authHeader = null;
        PrefsStore.putString("key_token", "");
        for (LoginListener listener : listeners) {
            listener.onLogout();
        }
    }

    public interface LoginListener {
        void onLogout();

        void onLogin(String userId);
    }


}
