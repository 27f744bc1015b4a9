package app.util2;

import android.os.Build;

/**
 * Whether the device supports sticky immersive full screen (API 19 and later); worked out once.
 */
public class CachedFlag {

    private static Boolean enabled;

    public static boolean isCachedEnabled() {
        if (enabled == null) {
            enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }
        return enabled;
    }
}
