package app.util;

import java.util.Locale;

/**
 * StringBuilder factory and URL joining. The builder methods are synonyms that different callers
 * use; each returns a new StringBuilder holding s.
 */
public class StringUtils {

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder styled(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builderOf(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newStringBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder startBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder wrap(String s) {
        return new StringBuilder(s);
    }

    /** Appends a then b to sb and returns the whole text. */
    public static String append(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Puts the user id into a configured URL at its %d. */
    public static String fillUserId(String url, int userId) {
        return String.format(Locale.US, url, userId);
    }
}
