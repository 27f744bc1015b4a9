/*
 * Sends tagged messages and throwables to android.util.Log at the error, warn, info, debug and
 * verbose levels. The short names (logError, e, d) forward to error and debug, and every formatted
 * call goes through format before it reaches Log.
 */
package app.log;

import android.util.Log;

/**
 * Static logger that writes through android.util.Log. Messages with arguments are formatted with
 * String.format ("%s", "%b" ...); a message without arguments is written as it is.
 */
public class Logger {

    /**
     * String.valueOf turns a null fmt into the text "null" rather than handing null to Log; with
     * arguments, a pattern that does not match them makes String.format throw.
     */
    private static String format(String fmt, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(fmt);
        }
        return String.format(fmt, args);
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, Throwable t) {
        error(tag, t);
    }

    public static void e(String tag, Throwable t) {
        error(tag, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void info(String tag, String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public static void debug(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public static void d(String tag, String fmt, Object... args) {
        debug(tag, fmt, args);
    }

    public static void log(String tag, String fmt, Object... args) {
        Log.v(tag, format(fmt, args));
    }

    /**
     * Although it shares its name with the verbose formatter, this overload writes at warn level,
     * with the throwable's toString as the message and its stack trace attached.
     */
    public static void log(String tag, Throwable t) {
        Log.w(tag, String.valueOf(t), t);
    }
}
