/*
 * Holds the user id and token plus a guest token, read from PrefsStore when the single shared
 * instance is built at class load. saveLogin and logout update these fields and their stored
 * copies, clear the authHeader that LoginApi caches, and notify the registered LoginListeners. The
 * instance also carries the UI bridge that login code casts for tracking, and opens the login
 * dialog in WeChat mode.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import app.login.AppBridge;
import app.prefs.PrefsStore;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserSession {
    public static UserSession instance;
    /** The same object as instance, under the names other callers read. */
    public static UserSession INSTANCE;
    public static UserSession current;
    public String authHeader;
    public String token;
    public String userId;
    public String guestToken;
    public List<LoginListener> listeners = new ArrayList<>();
    public AppBridge uiBridge;

    static {
        instance = new UserSession();
        INSTANCE = current = instance;
    }

    /**
     * Missing stored values become empty strings, so a fresh install starts logged out.
     */
    public UserSession() {
        userId = PrefsStore.getString("key_user_id", "");
        token = PrefsStore.getString("key_token", "");
        guestToken = PrefsStore.getString("key_guest_token", "");
        setInviter(userId);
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
     * Both id and token must be non-empty; logout nulls the token, so this turns false even though
     * userId is kept.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    /**
     * contains uses equals, so registering the same listener twice keeps one entry.
     */
    public void addListener(LoginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void saveLogin(String resultUserId, String resultToken) {
        Logger.info("business-account", "onLogin success %s", resultUserId);
        // Clearing authHeader makes LoginApi rebuild it from the new token; listeners run after
        // both values are stored, and the user scope is set last.
        this.authHeader = null;
        this.userId = resultUserId;
        this.token = resultToken;
        PrefsStore.putString("key_user_id", resultUserId);
        PrefsStore.putString("key_token", resultToken);
        setInviter(resultUserId);
        for (LoginListener listener : listeners) {
            listener.onLogin(resultUserId);
        }
        PrefsStore.setUserScope(resultUserId);
    }

    public void showLoginDialog(Context activity) {
        new LoginDialog(activity).show(LoginDialog.LOGIN_MODE_WECHAT);
    }

    /** As above, with the place that asked for the login as the dialog's tracking source. */
    public void showLoginDialog(Context activity, String source) {
        LoginDialog dialog = new LoginDialog(activity);
        dialog.setSource(source);
        dialog.show(LoginDialog.LOGIN_MODE_WECHAT);
    }

    /** Share links name the logged-in user as inviter; both inviter fields hold that id. */
    private static void setInviter(String id) {
        InviteParams.invitBy = id;
        app.login.InviteParams.current.inviteBy = id;
    }

    /**
     * Only the token is cleared, and stored as empty; userId and guestToken remain, so later
     * requests fall back to the guest header.
     */
    public void logout() {
        Logger.info("business-account", "onLogout success");
        this.token = null;
        this.authHeader = null;
        PrefsStore.putString("key_token", "");
        for (LoginListener listener : listeners) {
            listener.onLogout();
        }
    }

    /** The inviter under the name some callers read; the same value as InviteParams.current.inviteBy. */
    public static class InviteParams {
        public static String invitBy;
    }

    public interface LoginListener {
        void onLogout();

        void onLogin(String userId);
    }


}
