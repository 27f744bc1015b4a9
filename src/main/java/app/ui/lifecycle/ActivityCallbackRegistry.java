/*
 * Keeps a static table of Releasable registrations keyed by an activity's hash code; releaseFor
 * looks up an activity's entry, drops it and releases it, while each registry instance just
 * forwards release to its delegate.
 */
package app.ui.lifecycle;

import android.app.Activity;
import android.util.SparseArray;

/**
 * Mapping for LifeCycle call backs onto Activities
 */
public class ActivityCallbackRegistry implements Releasable {

    // Indexed by activity.hashCode()
    public static final SparseArray<ActivityCallbackRegistry> callbacks;
    public Releasable delegate;

    static {
        new ActivityCallbackRegistry(ActivityTracker.getInstance());
        callbacks = new SparseArray<>();
    }

    public ActivityCallbackRegistry(Releasable delegate) {
        this.delegate = delegate;
    }

    public static void releaseFor(Activity activity) {
        if (activity == null)
            return;

        int hash = activity.hashCode();
        Releasable releasable = ActivityCallbackRegistry.callbacks.get(hash);
        // The entry is removed before release runs, so it is gone even if release throws.
        ActivityCallbackRegistry.callbacks.delete(hash);
        if (releasable != null) {
            releasable.release();
        }
    }

    @Override
    public void release() {
        delegate.release();
    }

}
