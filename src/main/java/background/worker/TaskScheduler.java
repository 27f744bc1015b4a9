package background.worker;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs runnables on the main thread after a delay, grouped by tag so that cancel(tag) drops all
 * that are still waiting. Tags are ints or strings and are compared with equals.
 */
public class TaskScheduler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final Map<Object, List<Runnable>> pending = new HashMap<>();

    public static void schedule(final Object tag, final Runnable runnable, long delayMs) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    List<Runnable> list = pending.get(tag);
                    if (list != null) {
                        list.remove(this);
                        if (list.isEmpty()) pending.remove(tag);
                    }
                }
                runnable.run();
            }
        };
        synchronized (pending) {
            List<Runnable> list = pending.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                pending.put(tag, list);
            }
            list.add(wrapper);
        }
        handler.postDelayed(wrapper, delayMs);
    }

    public static void postDelayed(Object tag, Runnable runnable, long delayMs) {
        schedule(tag, runnable, delayMs);
    }

    public static void post(Object tag, Runnable runnable, long delayMs) {
        schedule(tag, runnable, delayMs);
    }

    /** Runs on the main thread as soon as it is free; not cancellable. */
    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void execute(Runnable runnable) {
        post(runnable);
    }

    public static void cancel(Object tag) {
        List<Runnable> list;
        synchronized (pending) {
            list = pending.remove(tag);
        }
        if (list != null) {
            for (Runnable r : list) {
                handler.removeCallbacks(r);
            }
        }
    }

    public static void remove(Object tag) {
        cancel(tag);
    }
}
