package core.app.main.common.helper;

import android.app.Activity;

import app.util2.KeepScreenOn;

/**
 * Window setup of a page that plays video in place. Called before the page sets its layout.
 */
public class PageHelper {

    public Activity activity;

    public PageHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * With playsVideo the screen is kept on while the page is shown.
     */
    public void setup(boolean playsVideo) {
        if (playsVideo) {
            KeepScreenOn.getInstance().keepScreenOn(activity);
        }
    }
}
