package modules.app.account;

import android.view.View;

import app.login.AppBridge;
import app.login.UserSession;

/**
 * The account module's shared parts.
 */
public class AccountModule {

    public static final AccountModule INSTANCE = new AccountModule();

    public final Tracker tracker = new Tracker();

    /**
     * Names views for analytics through the application's login bridge (UserSession.uiBridge).
     */
    public static class Tracker {

        public void setElementContent(View view, String name) {
            AppBridge bridge = UserSession.getInstance().uiBridge;
            if (bridge != null) {
                bridge.bindViewId(view, name);
            }
        }
    }
}
