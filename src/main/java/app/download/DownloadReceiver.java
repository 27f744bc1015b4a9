/*
 * Handles broadcasts from the download notification and turns them into manager calls. A button
 * press pauses or restarts the task named by the taskID extra, depending on its status. A delete
 * action cancels that task.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import download.model.DownloadTask;
import app.log.Logger;

public class DownloadReceiver extends BroadcastReceiver {

	public final DownloadManager manager;
	public DownloadReceiver(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are matched by string value below, so a missing or empty action has nothing to
		// match.
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		String action = intent.getAction();

		// 处理通知栏的按钮
		if ("com.talbevia.find.download.notification.btn".equals(action)) {
			String taskId = intent.getStringExtra("taskID");
			Logger.log("DOWNLOADER", "notification clicked  " + taskId);
			DownloadTask task = manager.getTask(taskId);
			// If no task matches the id, handling stops here.
			if (task == null) {
				return;
			}
			int status = task.status;
			// Statuses 2 and 1 pause the task (the button shows pause), 5 and 4 restart it, and
			// any other status does nothing.
			if (status == 2 || status == 1) {
				manager.pauseTask(task);
			} else if (status == 5 || status == 4) {
				int oldStatus = task.status;
				// restartTask may change status. A nonzero result counts as failure, and the
				// status read before the call is written back.
				if (manager.restartTask(task, null) != 0) {
					task.status = oldStatus;
				}
			}
		} else if ("com.talbevia.find.download.notification.delete".equals(action)) {
			Logger.log("DOWNLOADER", "user cancel notify cancel task");
			String taskId = intent.getStringExtra("taskID");
			DownloadTask task = manager.getTask(taskId);
			if (task == null) {
				return;
			}
			manager.cancelTask(task, false);
		}
	}
}
