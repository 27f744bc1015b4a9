package com.talbevia.find.thirdparty.weibo;

import android.content.Context;

import app.prefs.PrefsStore;
import d.k.a.a.d.b_2;

/**
 * Keeps the token fields in PrefsStore under the four keys below. The Context is only null-checked
 * and is never used for storage.
 */
public class AccessTokenKeeper {
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_UID = "uid";

    public static void clear(Context context) {
        if (context == null) {
            return;
        }

        // Resets every key to the defaults readAccessToken falls back to, so a cleared store reads
        // back like one never written.
        PrefsStore.putString(KEY_UID, "");
        PrefsStore.putString(KEY_ACCESS_TOKEN, "");
        PrefsStore.putString(KEY_REFRESH_TOKEN, "");
        PrefsStore.putLong(KEY_EXPIRES_IN, (long) 0);
    }

    public static b_2 readAccessToken(Context context) {
        if (context == null) {
            return null;
        }

        // With a non-null context this never returns null; missing keys come back as empty strings
        // and 0.
        b_2 token = new b_2();
        token.a = PrefsStore.getString(KEY_UID, "");
        token.b = PrefsStore.getString(KEY_ACCESS_TOKEN, "");
        token.c = PrefsStore.getString(KEY_REFRESH_TOKEN, "");
        token.d_4 = PrefsStore.getLong(KEY_EXPIRES_IN, (long) 0);
        return token;
    }

    public static void writeAccessToken(Context context, b_2 token) {
        if (context == null || token == null) {
            return;
        }
        PrefsStore.putString(KEY_UID, token.a);
        PrefsStore.putString(KEY_ACCESS_TOKEN, token.b);
        PrefsStore.putString(KEY_REFRESH_TOKEN, token.c);
        PrefsStore.putLong(KEY_EXPIRES_IN, token.d_4);
    }

}
