/*
 * Keeps one process-wide static map from string keys to ActivityCallback instances, and
 * registering an existing key replaces the earlier callback.
 */
package app.callback;

import java.util.HashMap;

public class CallbackRegistry {

    public static HashMap<String, ActivityCallback> callbacks = new HashMap<String, ActivityCallback>();

    public static void register(String key, ActivityCallback callback) {
        callbacks.put(key, callback);
    }

}
