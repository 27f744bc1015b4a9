package background.worker;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Starts a named HandlerThread and holds a Handler on its looper.
 */
public class BackgroundWorker {
    public HandlerThread thread;
    public Handler handler;

    public BackgroundWorker(String name) {
        thread = new HandlerThread(name);
        // Started first, because getLooper returns null for a thread that is not alive.
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
