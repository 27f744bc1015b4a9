package app.common.download.config;

import download.model.DownloadTask;

/**
 * Callbacks of the download engine (app.download2.Downloader).
 */
public class DownloadCallbacks {

    /**
     * Receives each status change of a task; event is the task's new status.
     */
    public interface DownloadListener {
        void onEvent(DownloadTask task, int event);
    }
}
