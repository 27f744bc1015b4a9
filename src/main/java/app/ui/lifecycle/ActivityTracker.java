/*
 * One process-wide instance is created lazily with double-checked locking, and the volatile field
 * makes the fully built instance visible to other threads. Its release does nothing.
 */
package app.ui.lifecycle;

public class ActivityTracker implements Releasable {

    public static volatile ActivityTracker instance;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void release() {
    }

}
