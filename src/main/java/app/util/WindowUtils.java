/*
 * Window helpers: setStatusBarColor paints the status bar with a colour darkened by an alpha value
 * on API 21 and later, and getStatusBarHeight reads the system status bar height once and caches
 * it in a static field.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;

public class WindowUtils {

    // -404 marks the height as not read yet
    public static int cachedStatusBarHeight = -404;

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (WindowUtils.isLollipop()) {

            try {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Each channel is scaled by 1 - alpha/255 and rounded, blending the colour toward
                // black: alpha 51 turns red 255 into 204.
                double temp = (1 - alpha / 255f) * ((color >> 16) & 0xFF);
                int red = (int) (temp + 0.5);
                temp = (1 - alpha / 255f) * ((color >> 8) & 0xFF);
                int green = (int) (temp + 0.5);
                temp = (1 - alpha / 255f) * (color & 0xFF);
                int blue = (int) (temp + 0.5);
                // The resulting colour is always fully opaque.
                temp = 0xFF000000 | (red << 16) | (green << 8) | blue;
                activity.getWindow().setStatusBarColor((int) temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static int getStatusBarHeight(final Context context) {
        // Once a height is cached, every later call returns it without reading resources.
        if (cachedStatusBarHeight != -404) {
            return cachedStatusBarHeight;
        } else {
            int result = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);

            // A zero height falls back to 25dp converted to pixels for the current display.
            if (result == 0) {
                result = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context.getResources().getDisplayMetrics()));
            }

            cachedStatusBarHeight = result;

            return cachedStatusBarHeight;
        }
    }

}
