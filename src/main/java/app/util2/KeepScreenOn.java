package app.util2;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen on while an activity's window is shown.
 */
public class KeepScreenOn {

    private static final KeepScreenOn instance = new KeepScreenOn();

    public static KeepScreenOn getInstance() {
        return instance;
    }

    public void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
