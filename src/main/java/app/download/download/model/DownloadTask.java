package download.model;

import android.graphics.Bitmap;

/**
 * One download: where it comes from, where it goes, and how far it got. DownloadDao stores the
 * persistent fields; status is kept in the table's state column.
 */
public class DownloadTask {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_FAILED = 5;
    public static final int STATUS_CANCELED = 6;

    /** taskType of an app update: the finished APK is handed to the installer. */
    public static final int TYPE_APK = 2;

    public String taskId;
    public String url;
    public String sourceUrl;
    public String title;
    public String description;
    public String filePath;
    public String fileName;
    public String[] paths;
    public String contentType;
    public String cookie;
    public String referer;
    public String userAgent;
    public DownloadChunk[] chunks;
    public long totalSize;
    public long downloadedSize;
    /** Bytes per second while downloading. */
    public double speed;
    /** One of the STATUS_ values. */
    public volatile int status;
    /** The status as stored in the table. */
    public int state;
    public int errorCode;
    public int retryCount;
    public int taskType;
    public Bitmap icon;
    public boolean showNotification;
    public boolean silent;
}
