/*
 * Thin static wrapper over a single SharedPreferences file named "app_preference". The getters
 * pass straight through with caller-supplied defaults. Each putter writes one key with a
 * synchronous commit and reports success as a boolean, turning any throwable into false.
 * setUserScope changes only the userPrefix string and opens a per-user file; every get and put
 * still goes through the shared prefs field.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.AppContextHolder;

/**
 * 基于 {@link SharedPreferences} 的包装类，可用于缓存一些设置数据。
 * <p/>
 */
public class PrefsStore {

    /**
     * Resolved at class load, so AppContextHolder.application must already be set, for example by
     * AppInitializer.init; otherwise class initialization fails on a null application.
     */
    public static SharedPreferences prefs = AppContextHolder.application.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    public static String userPrefix = "u_%s";

    /**
     * A null or empty id sets userPrefix to null. Otherwise the prefix becomes "u_" plus the id,
     * so "42" gives "u_42", and a file with that name is opened and then discarded.
     */
    public static void setUserScope(String userId) {
        if (TextUtils.isEmpty(userId)) {
            userPrefix = null;
        } else {
            userPrefix = "u_" + userId;
            AppContextHolder.application.getSharedPreferences(userPrefix, Context.MODE_PRIVATE);
        }
    }

    public static boolean putLong(String key, long value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            // commit blocks until the write finishes, and returns false if the write fails.
            return editor.commit();
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean putBoolean(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        } catch (Throwable t) {
            return false;
        }
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static boolean putInt(String key, int value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            return editor.commit();
        } catch (Throwable t) {
            return false;
        }
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static boolean putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            return editor.commit();
        } catch (Throwable t) {
            return false;
        }
    }
}
