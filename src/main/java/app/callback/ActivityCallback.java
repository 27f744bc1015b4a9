/*
 * Contract for a callback that receives an Activity and an integer request code.
 */
package app.callback;

import android.app.Activity;

/**
 * 页面回调接口
 * <p/>
 */
public interface ActivityCallback {

    void onResult(Activity activity, int requestCode);
}
