/*
 * Shortens counts for display: 0 gives "" unless original is set, above 10000 gives whole
 * ten-thousands with "w", above 1000 whole thousands with "k", so 10000 gives "10k".
 */
package com.talbevia.find.common.utils;

public class CountFormat {
    public static String format(int count) {
        return format(count, false);
    }

    public static String format(int count, boolean original) {
        if (count == 0) {
            return original ? "0" : "";
        }
        String comment;
        if (count > 10000) {
            comment = count / 10000 + "w";
        } else if (count > 1000) {
            comment = count / 1000 + "k";
        } else {
            comment = String.valueOf(count);
        }
        return comment;
    }
}
