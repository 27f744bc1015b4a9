package background.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs plain runnables off the main thread. Type 1 is local work (files, preferences, database),
 * any other type network work; each type has its own pool so slow requests do not hold up local
 * work. execute, post, run and submit are the same call under the names callers use.
 */
public class BackgroundRunner {

    private static final ExecutorService localPool = Executors.newCachedThreadPool();

    private static final ExecutorService networkPool = Executors.newCachedThreadPool();

    public static Future<?> submit(int type, Runnable runnable) {
        return (type == 1 ? localPool : networkPool).submit(runnable);
    }

    public static void execute(int type, Runnable runnable) {
        submit(type, runnable);
    }

    public static void post(int type, Runnable runnable) {
        submit(type, runnable);
    }

    public static void run(int type, Runnable runnable) {
        submit(type, runnable);
    }
}
