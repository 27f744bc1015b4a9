/*
 * Downloads a URL into a file: startTask settles the task's id, path and resume offset, records it
 * in tasks and running, and hands download() to a two-thread pool. download() opens the URL,
 * ranged from the offset when resuming, streams into the file and ends in complete() or fail().
 * Status changes go through setStatus, complete and fail, which save the row to DownloadStore and
 * post the notification update, Downloader.dispatchEvent and listener calls to the main thread.
 * Pause and cancel only change task.status, which the worker checks between steps and reads. A
 * start for a task still running is refused, or queued in pending when that task is paused, and
 * release() runs it once the old worker exits.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.common.download.response.DownloadResponse;
import app.core.AppContextHolder;
import app.download2.Downloader;
import app.log.Logger;
import download.config.DownloadConfig;
import download.config.DownloadConfigBuilder;
import download.db.DownloadStore;
import download.model.DownloadTask;
import downloader.notification.DownloadNotificationManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL into the configured directory through Downloader.openRange, keeps each task in
 * DownloadStore, shows its notification and reports to the task's listener on the main thread.
 * A paused or failed task goes on from the bytes already in its file.
 */
public class DownloadManager {
    private static final String TAG = "DOWNLOADER";

    /** Results of startTask and restartTask. */
    public static final int RESULT_STARTED = 0;
    public static final int RESULT_RUNNING = 1;
    public static final int RESULT_FAILED = 4;

    /** Error codes besides HTTP status codes. */
    public static final int ERROR_NETWORK = -1;
    /**
     * ERROR_IO is set when reading or writing fails mid-download; ERROR_NETWORK when openRange
     * gives no response.
     */
    public static final int ERROR_IO = -2;

    /**
     * Set by init; startTask, createOpenIntent, complete and fail read it.
     */
    public static DownloadConfigBuilder config;
    /**
     * Each init call replaces it with a new manager and registers a receiver for it.
     */
    public static DownloadManager instance;

    /**
     * Every callback runs on the main thread through mainHandler.
     */
    public interface DownloadListener {
        /** The server answered; status is the HTTP status code. */
        void onConnected(DownloadManager manager, DownloadTask task, int status);

        void onCompleted(DownloadManager manager, DownloadTask task);

        void onError(DownloadManager manager, DownloadTask task);

        void onCanceled(DownloadManager manager, DownloadTask task);

        /** Bytes arrived; sent about twice a second while the total size is known. */
        default void onProgress(DownloadManager manager, DownloadTask task) {
        }

        /** The task stopped for good: after onCompleted, onError or onCanceled. */
        default void onFinish(DownloadManager manager, DownloadTask task) {
        }
    }

    /**
     * The latest task object per id; startTask puts the caller's task in place of an earlier one
     * with the same id.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * One listener per id, the last given wins; removed when the task completes, fails or is
     * canceled.
     */
    private final Map<String, DownloadListener> listeners = new ConcurrentHashMap<>();
    /**
     * Ids whose worker is queued or active; checked and emptied under its own lock together with
     * pending.
     */
    private final Set<String> running = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * At most one queued start per id; a later paused-task start replaces the earlier one.
     */
    private final Map<String, Runnable> pending = new ConcurrentHashMap<>();
    /**
     * Ids that already have a row, so save knows whether to insert or update.
     */
    private final Set<String> stored = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Two downloads run at once; further tasks wait in the pool with STATUS_WAITING.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    /**
     * Takes the configuration and listens for the notification buttons.
     */
    public static void init(DownloadConfigBuilder builder) {
        config = builder;
        instance = new DownloadManager();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talbevia.find.download.notification.btn");
        filter.addAction("com.talbevia.find.download.notification.delete");
        // The receiver gets this instance to act on the notification buttons.
        AppContextHolder.context.registerReceiver(new DownloadReceiver(instance), filter);
    }

    /**
     * Without init, the defaults of DownloadConfig apply.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            init(new DownloadConfig());
        }
        return instance;
    }

    public DownloadTask getTask(String taskId) {
        // Stored tasks are loaded before the first lookup.
        loadTasks();
        return taskId == null ? null : tasks.get(taskId);
    }

    /**
     * Starts (or goes on with) the download of task.url. Without a task id, the id is made from the
     * URL, so a later task for the same URL finds the earlier one. With restart, the file is
     * downloaded again from the first byte. Returns RESULT_STARTED, RESULT_RUNNING when the task
     * is already downloading (the listener then replaces the earlier one), or RESULT_FAILED when
     * there is no URL.
     */
    public int startTask(DownloadTask task, boolean restart, DownloadListener listener) {
        if (task == null || TextUtils.isEmpty(task.url)) {
            return RESULT_FAILED;
        }
        loadTasks();
        // Two tasks for the same URL without an id get the same MD5 id, so the second finds the
        // first's file and progress.
        if (TextUtils.isEmpty(task.taskId)) {
            task.taskId = md5(task.url);
        }
        // A null listener keeps the earlier one, which the queued restart below relies on.
        if (listener != null) {
            listeners.put(task.taskId, listener);
        }
        // The check and the pending put share the lock that release takes, so a worker leaving in
        // between cannot drop the queued start.
        synchronized (running) {
            if (running.contains(task.taskId)) {
                DownloadTask current = tasks.get(task.taskId);
                // A paused worker is still running until its next status check, so the start is
                // deferred to release and rerun without a listener, the one given already being
                // stored.
                if (current != null && current.status == DownloadTask.STATUS_PAUSED) {
                    pending.put(task.taskId, () -> startTask(task, restart, null));
                    return RESULT_STARTED;
                }
                return RESULT_RUNNING;
            }
        }
        DownloadTask previous = tasks.get(task.taskId);
        // Path order: the caller's filePath, else the previous task's, else fileName in
        // config.directory; a URL ending in /app.apk gives app.apk, and a URL with no path segment
        // gives the task id.
        if (TextUtils.isEmpty(task.filePath)) {
            if (previous != null && !TextUtils.isEmpty(previous.filePath)) {
                task.filePath = previous.filePath;
            } else {
                if (TextUtils.isEmpty(task.fileName)) {
                    task.fileName = fileNameOf(task);
                }
                File dir = new File(config.directory);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                task.filePath = new File(dir, task.fileName).getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(task.fileName)) {
            task.fileName = new File(task.filePath).getName();
        }
        task.paths = new String[]{task.filePath};
        // A silent task keeps whatever showNotification the caller set.
        if (!task.silent) {
            task.showNotification = true;
        }
        File file = new File(task.filePath);
        long offset = 0;
        // Resume rule: previous total 1000 and a 400-byte file give offset 400; a completed task
        // whose file is exactly 1000 bytes is reported done again without any network access; an
        // unknown total or a longer file starts over.
        if (!restart && previous != null && file.exists()) {
            if (previous.status == DownloadTask.STATUS_COMPLETED && file.length() == previous.totalSize) {
                // Already downloaded: it is reported as done again.
                task.totalSize = previous.totalSize;
                task.downloadedSize = previous.totalSize;
                tasks.put(task.taskId, task);
                complete(task);
                return RESULT_STARTED;
            }
            if (previous.totalSize > 0 && file.length() < previous.totalSize) {
                offset = file.length();
                task.totalSize = previous.totalSize;
            }
        }
        // Starting over begins from an empty file.
        if (offset == 0 && file.exists()) {
            file.delete();
        }
        task.downloadedSize = offset;
        task.errorCode = 0;
        tasks.put(task.taskId, task);
        // Marked running before the status change and the hand-off, so a second start for the id
        // meanwhile gets RESULT_RUNNING.
        running.add(task.taskId);
        // download() only proceeds from this status, so a pause while the task is queued makes the
        // worker skip it.
        setStatus(task, DownloadTask.STATUS_WAITING);
        final long from = offset;
        mainHandler.post(() -> {
            if (task.showNotification) {
                DownloadNotificationManager.getInstance().show(task);
            }
        });
        executor.execute(() -> download(task, from));
        return RESULT_STARTED;
    }

    /**
     * Starts a paused or failed task again from the bytes it has; 0 when it started.
     */
    public int restartTask(DownloadTask task, DownloadListener listener) {
        // restart false keeps the bytes in the file; the results are those of startTask.
        return startTask(task, false, listener);
    }

    /**
     * Stops a waiting or running task; restartTask goes on from where it stopped.
     */
    public void pauseTask(DownloadTask task) {
        // Covers WAITING, PREPARING and DOWNLOADING (0 to 2); finished, paused, failed or canceled
        // tasks are left alone. The worker sees it before connecting, after connecting, or at its
        // next read.
        if (task.status <= DownloadTask.STATUS_DOWNLOADING) {
            setStatus(task, DownloadTask.STATUS_PAUSED);
        }
    }

    /**
     * Stops the task and forgets it. The file is deleted only with deleteFile, so dismissing the
     * notification of a finished download keeps the file.
     */
    public void cancelTask(DownloadTask task, boolean deleteFile) {
        // Set directly without setStatus, so nothing is saved; the worker stops at its next check.
        task.status = DownloadTask.STATUS_CANCELED;
        pending.remove(task.taskId);
        tasks.remove(task.taskId);
        // Dropped from stored, so a later start for the id inserts a new row.
        stored.remove(task.taskId);
        DownloadStore.instance.removeTask(task);
        if (deleteFile && task.filePath != null) {
            new File(task.filePath).delete();
        }
        // Taken before posting, so later worker events for the id find no listener.
        final DownloadListener listener = listeners.remove(task.taskId);
        mainHandler.post(() -> {
            if (task.showNotification) {
                DownloadNotificationManager.getInstance().cancel(task.taskId);
            }
            Downloader.dispatchEvent(task, DownloadTask.STATUS_CANCELED);
            if (listener != null) {
                listener.onCanceled(this, task);
                listener.onFinish(this, task);
            }
        });
    }

    /**
     * An intent that opens the downloaded file: the installer for an APK. From Android 7 on the
     * file is handed over through the FileProvider of config.authority.
     */
    public Intent createOpenIntent(String filePath) {
        File file = new File(filePath);
        Context context = AppContextHolder.context;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From API 24 a file URI given to another app throws, so a FileProvider content URI with a
        // read grant is used instead.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, config.authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeTypeOf(file.getName()));
        // Needed because complete() starts it from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void download(DownloadTask task, long offset) {
        // Paused or canceled while queued: release still runs so a queued start can go ahead.
        if (task.status != DownloadTask.STATUS_WAITING) {
            release(task.taskId);
            return;
        }
        setStatus(task, DownloadTask.STATUS_PREPARING);
        // The range ends at the last byte: offset 400 of 1000 asks for bytes 400 to 999; a fresh
        // download passes -1, -1.
        DownloadResponse response = offset > 0
                ? Downloader.openRange(task.url, offset, task.totalSize - 1)
                : Downloader.openRange(task.url, -1, -1);
        // Returns before the try, so fail alone releases the task.
        if (response == null) {
            fail(task, ERROR_NETWORK);
            return;
        }
        try {
            if (!response.isSuccessful()) {
                // The HTTP status becomes the error code; finally still closes the response.
                fail(task, response.code);
                return;
            }
            // A non-partial answer restarts the file: offset becomes 0 and setLength below empties
            // it.
            if (!response.isPartial()) {
                // The server sent the whole file.
                offset = 0;
            }
            long length = response.contentLength();
            // Offset 400 plus 600 remaining gives 1000; an unknown length leaves 0 until the end.
            task.totalSize = length > 0 ? offset + length : 0;
            task.downloadedSize = offset;
            task.contentType = response.contentType();
            final int code = response.code;
            mainHandler.post(() -> {
                DownloadListener listener = listeners.get(task.taskId);
                if (listener != null) {
                    listener.onConnected(this, task, code);
                }
            });
            // A pause or cancel while connecting ends here; finally closes and releases.
            if (task.status != DownloadTask.STATUS_PREPARING) {
                return;
            }
            setStatus(task, DownloadTask.STATUS_DOWNLOADING);
            try (RandomAccessFile out = new RandomAccessFile(task.filePath, "rw");
                 InputStream in = response.byteStream()) {
                // Cuts off any bytes past the resume point, then writes after them.
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[8192];
                long lastTime = SystemClock.elapsedRealtime();
                long lastBytes = offset;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (task.status != DownloadTask.STATUS_DOWNLOADING) {
                        // Paused or canceled: the bytes so far stay in the file.
                        return;
                    }
                    out.write(buffer, 0, n);
                    task.downloadedSize += n;
                    long now = SystemClock.elapsedRealtime();
                    // At most every 500 ms: 256000 bytes in 500 ms gives 512000 bytes per second.
                    if (now - lastTime >= 500) {
                        task.speed = (task.downloadedSize - lastBytes) * 1000.0 / (now - lastTime);
                        lastTime = now;
                        lastBytes = task.downloadedSize;
                        progress(task);
                    }
                }
            }
            // Without a known length the total is whatever arrived.
            if (task.totalSize <= 0) {
                task.totalSize = task.downloadedSize;
            }
            task.speed = 0;
            complete(task);
        } catch (IOException e) {
            Logger.error(TAG, e);
            // A read error after a pause or cancel keeps that status instead of becoming a
            // failure.
            if (task.status == DownloadTask.STATUS_DOWNLOADING) {
                fail(task, ERROR_IO);
            }
        } finally {
            response.close();
            // Runs any start queued while this worker was paused.
            release(task.taskId);
        }
    }

    private void progress(DownloadTask task) {
        mainHandler.post(() -> {
            // Posted on every progress tick; the notification manager throttles its own refresh.
            if (task.showNotification) {
                DownloadNotificationManager.getInstance().refreshThrottled(task);
            }
            DownloadListener listener = listeners.get(task.taskId);
            // onProgress needs a known total, so downloads of unknown length get none.
            if (listener != null && task.totalSize > 0) {
                listener.onProgress(this, task);
            }
        });
    }

    private void complete(DownloadTask task) {
        task.status = DownloadTask.STATUS_COMPLETED;
        save(task);
        // Released before the callbacks are posted, so a start made from onCompleted is not
        // refused as running.
        release(task.taskId);
        mainHandler.post(() -> {
            if (task.showNotification) {
                DownloadNotificationManager.getInstance().show(task);
            }
            Downloader.dispatchEvent(task, DownloadTask.STATUS_COMPLETED);
            if (config.completeCallback != null) {
                config.completeCallback.onComplete(task);
            }
            // Removed, so later events for this id reach no listener until a new start gives one.
            DownloadListener listener = listeners.remove(task.taskId);
            if (listener != null) {
                listener.onCompleted(this, task);
                listener.onFinish(this, task);
            }
            // An APK goes to the installer; a failure to open it is only logged.
            if (task.taskType == DownloadTask.TYPE_APK) {
                try {
                    AppContextHolder.context.startActivity(createOpenIntent(task.filePath));
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }

    private void fail(DownloadTask task, int errorCode) {
        // An HTTP status or one of the negative ERROR_ codes.
        task.errorCode = errorCode;
        task.speed = 0;
        task.status = DownloadTask.STATUS_FAILED;
        save(task);
        release(task.taskId);
        Logger.log(TAG, "download failed: %s error %s", task.url, errorCode);
        mainHandler.post(() -> {
            if (task.showNotification) {
                DownloadNotificationManager.getInstance().updateTask(task);
            }
            Downloader.dispatchEvent(task, DownloadTask.STATUS_FAILED);
            if (config.listener != null) {
                // The config's listener hears every failure, besides the task's own listener.
                config.listener.onError(errorCode, "download failed: " + task.url);
            }
            DownloadListener listener = listeners.remove(task.taskId);
            if (listener != null) {
                listener.onError(this, task);
                listener.onFinish(this, task);
            }
        });
    }

    private void release(String taskId) {
        Runnable next;
        synchronized (running) {
            running.remove(taskId);
            // Taken under the same lock as startTask's check, so a queued start is either seen
            // here or never queued. It then runs on the calling thread.
            next = pending.remove(taskId);
        }
        if (next != null) {
            next.run();
        }
    }

    private void setStatus(DownloadTask task, int status) {
        task.status = status;
        save(task);
        mainHandler.post(() -> {
            if (task.showNotification) {
                DownloadNotificationManager.getInstance().updateTask(task);
            }
            Downloader.dispatchEvent(task, status);
        });
    }

    /**
     * Writes the task's row: inserted the first time, updated after that.
     */
    private void save(DownloadTask task) {
        DownloadStore store = DownloadStore.instance;
        // With no database nothing is saved and stored is unchanged, so a later save still
        // inserts.
        if (!store.openDatabase()) {
            return;
        }
        // The table keeps the status in its state column.
        task.state = task.status;
        try {
            // add is true only for the first save of an id, which inserts; every later save
            // updates.
            if (stored.add(task.taskId)) {
                store.dao.insert(task);
            } else {
                store.dao.update(task);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Reads the stored tasks once. A task that was running when the process ended is paused.
     */
    private synchronized void loadTasks() {
        if (loaded) {
            return;
        }
        // Set before the database check, so a failed open is not retried.
        loaded = true;
        DownloadStore store = DownloadStore.instance;
        if (!store.openDatabase() || store.dao.isUnavailable()) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = store.dao.database.rawQuery("select * from download", null);
            while (cursor.moveToNext()) {
                DownloadTask task = store.dao.readTask(cursor);
                // States below COMPLETED (0 to 2) had a worker that ended with the process, so
                // they come back PAUSED: state 2 becomes 4.
                task.status = task.state < DownloadTask.STATUS_COMPLETED ? DownloadTask.STATUS_PAUSED : task.state;
                tasks.put(task.taskId, task);
                stored.add(task.taskId);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String fileNameOf(DownloadTask task) {
        String name = Uri.parse(task.url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? task.taskId : name;
    }

    private static String mimeTypeOf(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        // Fixed type so the file opens in the package installer.
        if ("apk".equalsIgnoreCase(extension)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An unknown extension gives the wildcard type.
        return type != null ? type : "*/*";
    }

    private static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // BigInteger drops leading zeros, so %032x pads back to 32 hex digits: a digest
            // starting with byte 0x0a would otherwise give 31.
            return String.format("%032x", new BigInteger(1, md.digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            // Falls back to the decimal string hash when MD5 is unavailable.
            return String.valueOf(text.hashCode());
        }
    }
}
