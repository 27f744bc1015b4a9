package background.worker;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.talbevia.find.AppHost;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.http.HttpStatusException;

/**
 * TaskRunner: the work runs off the main thread, everything else on it, in order; an error
 * reaches the app's error handler; a cancelled tag hears nothing more. BackgroundWorker
 * runs on a thread of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
    }

    /** Notes each hook with where it ran. */
    static class Recording extends TaskRunner.TaskCallback<String, Integer, String> {
        final List<String> events = new CopyOnWriteArrayList<>();
        final CountDownLatch gate;

        Recording(CountDownLatch gate, String... params) {
            super(params);
            this.gate = gate;
        }

        private void note(String what) {
            events.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "" : " (worker)"));
        }

        @Override
        public String executeTask(String... params) throws Exception {
            note("work");
            publishProgress(50);
            gate.await();
            if (params[0].isEmpty()) {
                throw new HttpStatusException(503);
            }
            return params[0] + "!";
        }

        @Override
        public void onPreTask() {
            note("pre");
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            note("progress " + values[0]);
        }

        @Override
        public void onTaskSuccess(String result) {
            note("success " + result);
        }

        @Override
        public void onTaskError(Exception e) {
            super.onTaskError(e);
            note("error " + e.getClass().getSimpleName());
        }

        @Override
        public void onTaskFinish() {
            note("finish");
        }
    }

    @Test
    public void hooksRunInOrderOnTheMainThreadAndCancelSilencesATag() throws Exception {
        CountDownLatch open = new CountDownLatch(0);
        Recording ok = new Recording(open, "答案");
        TaskRunner.execute(2, "page", ok);
        AppHost.waitFor("the finish", () -> ok.events.contains("finish"));
        assertEquals(Arrays.asList("pre", "work (worker)", "progress 50", "success 答案!", "finish"), ok.events);

        // a failing request: the task hears of it and the app's handler shows its toast
        Recording failing = new Recording(open, "");
        TaskRunner.execute(2, "page", failing);
        AppHost.waitFor("the finish", () -> failing.events.contains("finish"));
        assertEquals(Arrays.asList("pre", "work (worker)", "progress 50", "error HttpStatusException", "finish"),
                failing.events);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());

        // started from a worker thread, cancelled by its tag while it works: nothing more comes
        CountDownLatch held = new CountDownLatch(1);
        Recording cancelled = new Recording(held, "x");
        Thread starter = new Thread(() -> TaskRunner.execute(1, 42, cancelled));
        starter.start();
        starter.join();
        AppHost.waitFor("the progress", () -> cancelled.events.contains("progress 50"));
        TaskRunner.cancel(42);
        held.countDown();
        AppHost.settle(300);
        assertEquals(Arrays.asList("pre", "work (worker)", "progress 50"), cancelled.events);

        // BackgroundWorker: a handler on its own named thread
        BackgroundWorker worker = new BackgroundWorker("upload-worker");
        List<String> ran = new CopyOnWriteArrayList<>();
        worker.handler.post(() -> ran.add(Thread.currentThread().getName()));
        AppHost.waitFor("the worker", () -> !ran.isEmpty());
        assertEquals(Collections.singletonList("upload-worker"), ran);
        worker.thread.quit();
    }
}
