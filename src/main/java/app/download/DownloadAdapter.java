/*
 * Implements the four download listener callbacks as empty methods, so a subclass can override
 * only the events it needs and ignore the rest.
 */
package app.download;

import download.model.DownloadTask;

public class DownloadAdapter implements DownloadManager.DownloadListener {
    @Override
    public void onConnected(DownloadManager manager, DownloadTask task, int status) {

    }

    @Override
    public void onCompleted(DownloadManager manager, DownloadTask task) {

    }

    @Override
    public void onError(DownloadManager manager, DownloadTask task) {

    }

    @Override
    public void onCanceled(DownloadManager manager, DownloadTask task) {

    }
}
