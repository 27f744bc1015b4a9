/*
 * Reports an app update download's progress to AppVersionManager as a percentage text. When the
 * download finishes, it closes the progress display on the manager's activity and finishes that
 * activity.
 */
package app.core.ui.common;

import com.talbevia.find.common.AppVersionManager;

import app.download.DownloadAdapter;
import app.download.DownloadManager;
import download.model.DownloadTask;

public class AppUpdateDownloadListener extends DownloadAdapter {

    public final AppVersionManager appVersionManager;

    public AppUpdateDownloadListener(AppVersionManager appVersionManager) {
        this.appVersionManager = appVersionManager;
    }

    @Override
    public void onProgress(DownloadManager downloadManager, DownloadTask task) {
        // Multiplying by 100 before dividing keeps an integer percentage, e.g. 512 of 2048 gives
        // 51200 / 2048 = 25.
        String stringBuilder = "正在下载" +
                (int) (task.downloadedSize * 100L / task.totalSize);
        this.appVersionManager.showProgress(stringBuilder);
    }

    @Override
    public void onFinish(DownloadManager downloadManager, DownloadTask task) {
        appVersionManager.activity.closeProgress();
        appVersionManager.activity.finish();
    }
}
