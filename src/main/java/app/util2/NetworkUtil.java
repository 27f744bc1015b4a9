package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.AppContextHolder;

/**
 * Network state.
 */
public class NetworkUtil {

    /** True when the active connection is mobile data rather than Wi-Fi. */
    public static boolean isFourGNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
