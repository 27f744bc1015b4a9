/*
 * Toast placed at the screen centre, used as the shared Toaster instance.
 */
package app.toast;

import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

public class CenterToast extends Toaster {
    public static CenterToast create() {
        CenterToast showner = new CenterToast();
        showner.createToast();
        return showner;
    }

    /**
     * On Android 9 and up, or with recycle, a fresh toast is built for each call. A LENGTH_SHORT
     * message longer than 9 characters is shown long.
     */
    @Override
    public void display(CharSequence message, boolean recycle, int duration) {
        if (recycle || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9及以上每次重新创建toast
            createToast();
        }
        toast.setText(message);
        // 修正duration
        if (message != null && message.length() > 9 && duration == Toast.LENGTH_SHORT) {
            duration = Toast.LENGTH_LONG;
        }
        toast.setDuration(duration);
        toast.show();
    }

    @Override
    public void createToast() {
        super.createToast();

        int x = -1;
        int y = 0;
        toast.setGravity(Gravity.CENTER, x, y);
    }
}
