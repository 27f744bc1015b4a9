/*
 * Decides at the welcome screen whether to show an upgrade dialog and what each button does.
 * doAction stores the VersionInfo and shows a non-cancelable dialog. The dialog is forced when the
 * version is not enabled, and optional when the session's updateTip flag is set. doAction returns
 * true only when a dialog was shown. The buttons either leave the activity, move on to the main
 * tab, or start a DownloadTask through DownloadManager.
 */
package com.talbevia.find.common;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.core.UserSession;
import app.download.DownloadManager;
import download.model.DownloadTask;
import app.core.ui.common.AppUpdateDownloadListener;

import com.talbevia.find.WelcomeActivity;
import com.talbevia.framework.domain.VersionInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AppVersionManager {
    public VersionInfo versionInfo;
    public WelcomeActivity activity;

    public AppVersionManager(WelcomeActivity activity) {

        this.activity = activity;
    }

    /**
     * Builds the task from versionInfo.latest, so doAction must have set a non-null versionInfo
     * first. Returns false only when startTask reports status 4.
     */
    private boolean download(boolean silent, DownloadManager.DownloadListener listener) {
        DownloadTask task = new DownloadTask();

        task.url = versionInfo.latest.downloadUrl;
        task.sourceUrl = task.url;
        task.taskType = 2;
        task.silent = silent;
        task.title = versionInfo.latest.name;
        int status = DownloadManager.getInstance().startTask(task, false, listener);
        return status != 4;
    }

    public final void showProgress(String msg) {
        activity.showProgressForCurrent("版本升级", msg);
    }

    private void tip(final boolean forced) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("升级提醒")
                .setMessage(versionInfo.latest.description)
                .setNegativeButton("取消", (DialogInterface dialog, int which) -> {
                    if (forced) {
                        activity.finish();
                    } else {
                        activity.gotoMainTab(null);
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                    // In the forced case the activity stays open and a non-silent download starts
                    // with a listener holding this manager. Otherwise a silent download starts and
                    // the user continues to the main tab, or the activity finishes if startTask
                    // returned 4.
                    if (forced) {
                        download(false, new AppUpdateDownloadListener(this));
                    } else {
                        if (download(true, null)) {
                            activity.gotoMainTab(null);
                        } else {
                            activity.finish();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        activity.showDialog(dialog);
    }

    public boolean doAction(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        if (this.versionInfo == null || this.versionInfo.latest == null) {
            return false;
        }

        // Checked before updateTip, so a disabled version always gets the forced dialog whatever
        // the session flag says.
        if (!this.versionInfo.enabled) {
            tip(true);
            return true;
        }

        if (UserSession.version.updateTip) {
            tip(false);
            return true;
        }

        return false;
    }
}
