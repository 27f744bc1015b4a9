package modules.app.common.analytics.sensors;

import android.view.View;

import modules.app.account.AccountModule;

/**
 * Names a view for analytics; the same work as AccountModule's tracker.
 */
public class SensorsHelper {

    public static void setElementContent(View view, String name) {
        AccountModule.INSTANCE.tracker.setElementContent(view, name);
    }
}
