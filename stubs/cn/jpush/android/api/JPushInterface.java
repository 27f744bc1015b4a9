// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push service; no JPush server here).
// Called members only: init(Context) and getRegistrationID(Context).
// The registration id is made once per install (a random UUID) and kept in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    static final String PREFS = "jpush_standin";
    static final String KEY_REGISTRATION_ID = "registration_id";

    /** Makes this install's registration id if it has none yet. */
    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** This install's registration id: made on the first call, then read back from the preferences. */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
