package com.talbevia.find.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.core.AppContextHolder;
import app.prefs.PrefsStore;

/**
 * Whether the system lets the app post notifications, and the way to its settings page when it
 * does not.
 */
public class NotificationUtils {

    public static final NotificationUtils INSTANCE = new NotificationUtils();

    /**
     * The open-notifications prompt comes back at most once in this time.
     */
    public static final long ALERT_INTERVAL = 7L * 24 * 60 * 60 * 1000;
    private static final String KEY_LAST_ALERT = "notification_last_alert";

    private NotificationUtils() {
    }

    public boolean isNotificationOpen() {
        return NotificationManagerCompat.from(AppContextHolder.context).areNotificationsEnabled();
    }

    /**
     * True when notifications are off and the prompt was not shown in the last ALERT_INTERVAL;
     * a true answer counts as showing it.
     */
    public boolean needShowAlert() {
        if (isNotificationOpen()) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - PrefsStore.getLong(KEY_LAST_ALERT, 0L) < ALERT_INTERVAL) {
            return false;
        }
        PrefsStore.putLong(KEY_LAST_ALERT, now);
        return true;
    }

    /**
     * Opens the app's notification settings, or its app details page where that screen is not
     * available.
     */
    public void guideOpen(Context context) {
        String packageName = context.getPackageName();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
