package background.worker;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

/**
 * Runs a TaskCallback: onPreTask on the main thread, executeTask on a BackgroundRunner pool (type
 * 1 local work, 2 network), then onTaskSuccess or onTaskError and at last onTaskFinish on the main
 * thread. Tasks are grouped by tag (compared with equals); a cancelled task gets no further
 * callback. execute and run are the same call, as are cancel and cancelByTag.
 */
public class TaskRunner {

    /** Told of every task error, unless the task overrides onTaskError without calling super. */
    public static background.worker.TaskCallback errorCallback;

    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static final List<TaskCallback<?, ?, ?>> running = new ArrayList<>();

    public static void execute(final int type, Object tag, final TaskCallback<?, ?, ?> task) {
        task.tag = tag;
        synchronized (running) {
            running.add(task);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (task.cancelled) return;
                task.onPreTask();
                task.future = BackgroundRunner.submit(type, task::runInBackground);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            mainHandler.post(start);
        }
    }

    public static void run(int type, Object tag, TaskCallback<?, ?, ?> task) {
        execute(type, tag, task);
    }

    /** Cancels every task started with this tag. */
    public static void cancel(Object tag) {
        cancel(tag, null);
    }

    public static void cancelByTag(Object tag) {
        cancel(tag, null);
    }

    /** Cancels the given task if it runs under this tag; a null task means all under the tag. */
    public static void cancel(Object tag, TaskCallback<?, ?, ?> task) {
        synchronized (running) {
            Iterator<TaskCallback<?, ?, ?>> it = running.iterator();
            while (it.hasNext()) {
                TaskCallback<?, ?, ?> t = it.next();
                if (Objects.equals(t.tag, tag) && (task == null || t == task)) {
                    t.cancelled = true;
                    if (t.future != null) {
                        t.future.cancel(true);
                    }
                    it.remove();
                }
            }
        }
    }

    /**
     * A task: executeTask runs off the main thread with the params given to the constructor;
     * the other hooks run on the main thread.
     */
    public abstract static class TaskCallback<Params, Progress, Result> {

        final Params[] params;

        volatile boolean cancelled;

        Object tag;

        Future<?> future;

        public TaskCallback() {
            this.params = null;
        }

        @SafeVarargs
        public TaskCallback(Params... params) {
            this.params = params;
        }

        public abstract Result executeTask(Params... params) throws Exception;

        public void onPreTask() {
        }

        public void onTaskSuccess(Result result) {
        }

        /** Hands the error to TaskRunner.errorCallback. */
        public void onTaskError(Exception e) {
            if (errorCallback != null) {
                errorCallback.onError(e);
            }
        }

        public void onTaskFinish() {
        }

        public void onProgressUpdate(Progress... values) {
        }

        /** Called from executeTask; onProgressUpdate receives the values on the main thread. */
        @SafeVarargs
        protected final void publishProgress(final Progress... values) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) onProgressUpdate(values);
                }
            });
        }

        void runInBackground() {
            Result result = null;
            Exception error = null;
            try {
                result = executeTask(params);
            } catch (Exception e) {
                error = e;
            }
            final Result r = result;
            final Exception err = error;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) return;
                    try {
                        if (err == null) {
                            onTaskSuccess(r);
                        } else {
                            onTaskError(err);
                        }
                        // A result that closes the task's screen cancels it (e.g. a dialog that
                        // dismisses itself): then no onTaskFinish follows.
                        if (!cancelled) onTaskFinish();
                    } finally {
                        synchronized (running) {
                            running.remove(TaskCallback.this);
                        }
                    }
                }
            });
        }
    }
}
