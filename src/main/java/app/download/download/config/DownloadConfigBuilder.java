/*
 * Holds the public download settings and lets them be changed through chained setters, each of
 * which assigns one field and returns the same instance. The nested listener type adapts the
 * generic event callback it extends into a status-change method, so implementers only write
 * onStatusChanged and onError.
 */
package download.config;

import app.common.download.config.DownloadCallbacks;
import download.model.DownloadTask;

public class DownloadConfigBuilder {
    
    public String        authority;
    public DownloadCallback completeCallback;
    public String        directory;
    public int           notificationColor;
    public int           notificationIcon;
    public DownloadListener listener;

    /**
     * The listener and completion callback have no setter here; they are assigned directly, as
     * DownloadConfig's constructor does.
     */
    public DownloadConfigBuilder setNotificationColor(int i) {
        this.notificationColor = i;
        return this;
    }

    public DownloadConfigBuilder setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public DownloadConfigBuilder setAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    public DownloadConfigBuilder setNotificationIcon(int notificationIcon) {
        this.notificationIcon = notificationIcon;
        return this;
    }

    public interface DownloadCallback {
        void onComplete(DownloadTask downloadTask);
    }

    /**
     * The event value reaches onStatusChanged unchanged as its state argument, so events and
     * states share one set of codes.
     */
    public interface DownloadListener extends DownloadCallbacks.DownloadListener {
        void onStatusChanged(DownloadTask downloadTask, int state);

        void onError(int errorCode, String errorMessage);

        /**
         * Downloader.dispatchEvent hands each status change to onStatusChanged.
         */
        @Override
        default void onEvent(DownloadTask task, int event) {
            onStatusChanged(task, event);
        }
    }
}
