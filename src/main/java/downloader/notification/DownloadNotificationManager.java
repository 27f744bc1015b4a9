/*
 * Builds and updates one custom notification per download task, drawn from a layout and filled
 * from the task's title, status, speed, progress and icon. show registers a task on first sight,
 * giving it a notification id and its own RemoteViews, then fills it. updateTask and
 * refreshThrottled only refill tasks already registered, and cancel drops them. The id map, the
 * view map and one notification builder are shared by every task, so each fill sets every builder
 * field again. Instances come from the lazily created singleton in getInstance.
 */
package downloader.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galravan.downloader.R;

import app.download.DownloadManager;
import download.model.DownloadTask;
import app.core.AppContextHolder;
import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class DownloadNotificationManager {
    /**
     * Created on the first fill and reused for every task, so a later fill overwrites whatever an
     * earlier task set.
     */
    public NotificationCompat.Builder builder = null;
    /**
     * One timestamp shared by all tasks, so a refresh for one task also holds back throttled
     * refreshes for every other task for the next second.
     */
    public long lastUpdateTime = 0;
    /**
     * Keyed by notification id, not task id; the same id is the key used for notify and cancel.
     */
    public SparseArray<RemoteViews> remoteViews;
    /**
     * Maps each registered task id to its notification id; show is the only place entries are
     * added.
     */
    public Map<String, Integer> taskIds;
    public final NotificationManager notificationManager = (NotificationManager) AppContextHolder.context.getSystemService("notification");
    public int nextId = 10000;
    public static DownloadNotificationManager instance;

    public DownloadNotificationManager() {
        // Notification channels exist only from API 26, so older devices build notifications
        // without one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("com.talbevia.downloader.notification", AppContextHolder.context.getResources().getString(R.string.downloader_notification_channel), 2);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            if (this.notificationManager != null) {
                this.notificationManager.createNotificationChannel(channel);
            }
        }

        this.remoteViews = new SparseArray();
        this.taskIds = new HashMap();
    }
    public final PendingIntent createPendingIntent(String action, DownloadTask task) {
        if (AppContextHolder.context != null) {
            Intent intent = new Intent(action);
            intent.putExtra("taskID", task.taskId);
            // The task's notification id serves as the request code, so the broadcast intents of
            // different tasks stay separate PendingIntents instead of replacing one another; the
            // task must already be registered in taskIds.
            return PendingIntent.getBroadcast(AppContextHolder.context, this.taskIds.get(task.taskId).intValue(), intent, 134217728);
        } else {
            return null;
        }
    }
    public void show(DownloadTask task) {
        if (task == null) {
            return;
        }

        if (AppContextHolder.context != null) {
            if (task.showNotification) {
                // First sight of a task: take the next id and make a fresh view from the layout;
                // later calls reuse both.
                if (!this.taskIds.containsKey(task.taskId)) {
                    // Notification ids start at 10000 and wrap around before overflowing
                    if (this.nextId == Integer.MAX_VALUE) {
                        this.nextId = 10000;
                    }
                    final int id = this.nextId;
                    this.nextId++;

                    this.taskIds.put(task.taskId, id);
                    this.remoteViews.put(id, new RemoteViews(AppContextHolder.context.getPackageName(), R.layout.download_notification_layout));
                }
                // Runs on every call, so calling show again for a task already registered simply
                // redraws it.
                this.fillNotification(this.remoteViews.get(this.taskIds.get(task.taskId).intValue()), task);
            }

        }
    }

    public final void fillNotification(RemoteViews remoteView, DownloadTask task) {

        String state_text = null;
        Notification notification = null;
        if (task != null && remoteView != null && AppContextHolder.context != null) {
            if (this.builder == null) {
                this.builder = new NotificationCompat.Builder(AppContextHolder.context, "com.talbevia.downloader.notification");
            }

            PendingIntent downloadedIntent;
            // Only status 3 gets a content intent built from the file path; every other status
            // gets an empty Intent. Both use request code 0, so all tasks share one content
            // PendingIntent slot.
            if (task.status == 3) {
                Intent intent = DownloadManager.getInstance().createOpenIntent(task.filePath);
                downloadedIntent = PendingIntent.getActivity(AppContextHolder.context, 0, intent, 134217728);
            } else {
                downloadedIntent = PendingIntent.getActivity(AppContextHolder.context, 0, new Intent(), 134217728);
            }

            this.builder.setSmallIcon(DownloadManager.config.notificationIcon);
            this.builder.setContentTitle(task.title);
            this.builder.setContentText(task.description);
            this.builder.setContentIntent(downloadedIntent);
            this.builder.setOngoing(false);
            // Swiping the notification away sends a broadcast with the task id in its extras.
            PendingIntent deleteIntent = this.createPendingIntent("com.talbevia.find.download.notification.delete", task);
            this.builder.setDeleteIntent(deleteIntent);
            if (task.status == 2) {
                // While downloading, the state line shows the current speed
                double speed = task.speed;
                String speedText;
                if (speed <= 0.0D) {
                    speedText = "0b/s";
                } else if (speed >= 1048576.0D) {
                    speedText = formatSpeed(speed / 1048576.0D) + "M/s";
                } else if (speed >= 1024.0D) {
                    speedText = formatSpeed(speed / 1024.0D) + "kb/s";
                } else {
                    speedText = formatSpeed(speed) + "b/s";
                }
                remoteView.setTextViewText(R.id.down_state, speedText);
            } else {
                // Each other status gets a fixed label; a status outside 0 to 5 leaves state_text
                // null.
                switch(task.status) {
                    case 0:
                        state_text = "等待下载中";
                        break;
                    case 1:
                        state_text = "准备下载中";
                        break;
                    case 2:
                        state_text = "正在下载";
                        break;
                    case 3:
                        state_text = "已完成";
                        break;
                    case 4:
                        state_text = "已暂停";
                        break;
                    case 5:
                        state_text = "下载失败";
                        break;
                    default:
                }
                remoteView.setTextViewText(R.id.down_state, state_text);
            }

            // The labeled block lets a usable bitmap skip the resource fallback, and a caught
            // OutOfMemoryError leaves the icon view unchanged.
            setIcon: {
                try {
                    if (task.icon != null && !task.icon.isRecycled()) {
                        remoteView.setImageViewBitmap(R.id.down_icon, task.icon);
                        break setIcon;
                    }

                    // Taken when the task has no bitmap or its bitmap is recycled.
                    remoteView.setImageViewResource(R.id.down_icon, DownloadManager.config.notificationColor);
                } catch (OutOfMemoryError ignored) {
                }

            }

            remoteView.setTextViewText(R.id.down_name, TextUtils.isEmpty(task.title) ? "" : task.title);
            int percent;
            // Example: 512 of 2048 bytes gives 512*100/2048 = 25%. Values above 100 are capped,
            // and an unknown or zero total shows 0%.
            if (task.totalSize > 0L) {
                int progress = (int) (task.downloadedSize * 100L / task.totalSize);
                percent = progress < 100 ? progress : 100;
            } else {
                percent = 0;
            }

            remoteView.setProgressBar(R.id.down_progress_bar, 100, percent, false);
            remoteView.setTextViewText(R.id.down_percentage, percent + "%");
            int status = task.status;
            // Statuses 0, 1 and 2 show the pause icon, 4 shows start, 5 shows restart, and 3 and 6
            // hide the button; any other status leaves the button as the last fill left it.
            if (status != 0 && status != 1 && status != 2) {
                if (status == 4) {
                    remoteView.setImageViewResource(R.id.down_btn, R.drawable.notifyicon_start);
                } else if (status == 5) {
                    remoteView.setImageViewResource(R.id.down_btn, R.drawable.notifyicon_restart);
                } else if (status == 3) {
                    remoteView.setViewVisibility(R.id.down_btn, 8);
                } else if (status == 6) {
                    remoteView.setViewVisibility(R.id.down_btn, 8);
                }
            } else {
                remoteView.setImageViewResource(R.id.down_btn, R.drawable.notifyicon_pause);
            }

            // The button sends its own broadcast carrying the task id.
            PendingIntent btnIntent = this.createPendingIntent("com.talbevia.find.download.notification.btn", task);
            remoteView.setOnClickPendingIntent(R.id.down_btn, btnIntent);
            this.builder.setContent(remoteView);
            notification = this.builder.build();
        }

        if (notification != null) {
            try {
                // Posts under the task's id so a later fill replaces the same notification instead
                // of adding another.
                this.notificationManager.notify(this.taskIds.get(task.taskId).intValue(), notification);
            } catch (Exception e) {
                Logger.error("DOWNLOADER", e);
            }

        }
    }

    // Two decimals at most, e.g. 1.5 or 0.33.
    private static String formatSpeed(double value) {
        return new java.text.DecimalFormat("0.##").format(value);
    }

    /**
     * Lazy creation with no locking; the first call builds the channel and the empty maps.
     */
    public static DownloadNotificationManager getInstance() {
        if (instance == null) {
            instance = new DownloadNotificationManager();
        }

        return instance;
    }

    /**
     * Suited to frequent progress callbacks: it redraws only registered tasks and drops calls that
     * come too soon instead of queueing them.
     */
    public void refreshThrottled(DownloadTask task) {
        if (task == null) {
            return;
        }

        if (task.showNotification) {
            // Refresh at most once per second
            long currentTimeMillis = System.currentTimeMillis();
            // A skipped call is not retried, so the last progress before a stop may not appear
            // until a later update.
            if (currentTimeMillis - this.lastUpdateTime >= 1000L && this.taskIds.containsKey(task.taskId)) {
                this.fillNotification(this.remoteViews.get(this.taskIds.get(task.taskId).intValue()), task);
                this.lastUpdateTime = currentTimeMillis;
            }

        }
    }

    /**
     * Redraws immediately with no throttle, for changes that must show right away; unregistered
     * tasks are ignored, so show must come first.
     */
    public void updateTask(DownloadTask task) {
        if (task == null) {
            return;
        }

        if (task.showNotification) {
            if (this.taskIds.containsKey(task.taskId)) {
                this.fillNotification(this.remoteViews.get(this.taskIds.get(task.taskId).intValue()), task);
            }

        }
    }

    /**
     * Removes the posted notification and both map entries, so a later show for the same task
     * takes a new id and a fresh view.
     */
    public synchronized void cancel(String taskId) {
        Integer id = this.taskIds.get(taskId);
        if (id != null) {
            this.notificationManager.cancel(id.intValue());
            this.remoteViews.remove(id);
            this.taskIds.remove(taskId);
        }

    }
}
