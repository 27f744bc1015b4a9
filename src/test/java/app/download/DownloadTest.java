/*
 * Rebuilds what an earlier process would have left for a half-done update download, a file holding
 * its first 50,000 bytes and a stored task, then restarts the manager and the task. It checks that
 * the resumed request gets a partial response, that the file ends up byte for byte equal to the
 * whole download, and that dismissing the finished notification removes both the notification and
 * the stored task while the file stays.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talbevia.find.AppHost;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginApi;
import download.db.DownloadStore;
import download.model.DownloadChunk;
import download.model.DownloadTask;

/**
 * a stored, half-done download goes on from its bytes with a ranged request
 * (Downloader.openRange), under its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** The text of a view of the task's notification, as the notification shade shows it. */
    private static String shown(Notification n, int id) {
        // Inflates the notification's RemoteViews into a throwaway parent so the text of one of
        // its TextViews can be read.
        return ((TextView) n.contentView.apply(AppHost.app(), new FrameLayout(AppHost.app())).findViewById(id)).getText().toString();
    }

    @Test
    public void storedHalfDoneDownloadGoesOnWithARangedRequest() throws Exception {
        String url = AppHost.server().release(40, "1.2.5", "", false);
        // The reference bytes come from a plain download of the same URL, which the final
        // comparison of the file needs.
        byte[] whole = new LoginApi().download(url);

        // what an earlier process left: half the file and the task's row, paused
        File file = new File(DownloadManager.config.directory, "half.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.copyOf(whole, 50_000));
        DownloadTask left = new DownloadTask();
        left.taskId = "update-40";
        left.url = url;
        left.title = "新遇 1.2.5";
        left.filePath = file.getAbsolutePath();
        left.fileName = file.getName();
        left.paths = new String[]{left.filePath};
        left.totalSize = whole.length;
        left.downloadedSize = 50_000;
        left.state = DownloadTask.STATUS_DOWNLOADING;
        DownloadChunk chunk = new DownloadChunk();
        chunk.chunkUrl = url;
        // The end offset is inclusive, the last byte's index; with the current offset at 50,000
        // the chunk still lacks bytes 50,000 through length minus one.
        chunk.endOffset = whole.length - 1;
        chunk.currentOffset = 50_000;
        left.chunks = new DownloadChunk[]{chunk};
        DownloadStore.instance.openDatabase();
        DownloadStore.instance.dao.insert(left);

        // a new process reads it back; a task that was running then counts as paused
        DownloadManager.init(DownloadManager.config);
        DownloadTask stored = DownloadManager.getInstance().getTask("update-40");
        assertEquals(DownloadTask.STATUS_PAUSED, stored.status);
        assertEquals(whole.length, stored.totalSize);
        assertEquals(50_000, stored.chunks[0].currentOffset);

        List<Integer> answers = new ArrayList<>();
        DownloadTask again = new DownloadTask();
        again.taskId = "update-40";
        again.url = url;
        again.title = "新遇 1.2.5";
        // The new task carries no path or sizes, only the stored task's id, URL and title; the 206
        // below shows the stored progress was picked up.
        assertEquals(DownloadManager.RESULT_STARTED, DownloadManager.getInstance().startTask(again, false, new DownloadAdapter() {
            @Override
            public void onConnected(DownloadManager manager, DownloadTask task, int status) {
                // onConnected records the HTTP status and 0 marks completion, so the expected list
                // of 206 then 0 is one partial-content reply followed by the end.
                answers.add(status);
            }

            @Override
            public void onCompleted(DownloadManager manager, DownloadTask task) {
                answers.add(0);
            }
        }));
        // Waits for completion, since the download does not finish within startTask.
        AppHost.waitFor("the download", () -> answers.contains(0));
        assertEquals(Arrays.asList(206, 0), answers);
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));

        // its notification shows it done; dismissing it forgets the task but keeps the file
        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新遇 1.2.5", shown(n, com.galravan.downloader.R.id.down_name));
        assertEquals("已完成", shown(n, com.galravan.downloader.R.id.down_state));
        assertEquals("100%", shown(n, com.galravan.downloader.R.id.down_percentage));
        // Sends the notification's delete intent, as swiping it away would.
        n.deleteIntent.send();
        AppHost.idle(0);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // Reinitialising shows the task was removed from storage, not only from memory.
        DownloadManager.init(DownloadManager.config);
        assertEquals(null, DownloadManager.getInstance().getTask("update-40"));
        assertTrue(file.exists());
    }
}
