/*
 * Supplies default download settings by filling the inherited builder fields at construction:
 * status, error and completion handlers that do nothing, a file-provider authority built from the
 * app package name, a folder under external storage, and the system download icon with a dark
 * background color for notifications.
 */
package download.config;

import android.os.Environment;

import download.model.DownloadTask;
import app.core.AppContextHolder;

import java.io.File;

public class DownloadConfig extends DownloadConfigBuilder {

    public DownloadConfig() {
        listener = new DownloadListener() {
            public void onStatusChanged(DownloadTask downloadTask, int state) {
            }

            public void onError(int errorCode, String errorMessage) {
            }
        };
        authority = AppContextHolder.getPackageName() + ".fileprovider";
        completeCallback = new DownloadCallback() {
            public void onComplete(DownloadTask downloadTask) {
            }
        };
        // Resolved once, here, as an absolute path string.
        directory = new File(Environment.getExternalStorageDirectory(), "mmdownloader").getAbsolutePath();
        notificationIcon = android.R.drawable.stat_sys_download;
        notificationColor = android.R.color.background_dark;
    }

}
