package app.util2;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

/**
 * String helpers: query parameters, joining and splitting, and the zodiac sign of a birth date.
 */
public class StringUtil {

    /** Zodiac signs, 白羊座 (from 21 March) first. */
    public static final String[] zodiacNames = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /** For each month, the day its second sign starts, and that sign's index in zodiacNames. */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final int[] SIGN_OF_MONTH = {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    /** Adds key=value (value URL-encoded) with ? or &amp;, whichever the URL needs. */
    public static String appendQueryParam(String url, String key, String value) {
        String encoded;
        try {
            encoded = URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = value;
        }
        return url + (url.contains("?") ? "&" : "?") + key + "=" + encoded;
    }

    public static String appendQueryParams(String url, Map<String, String> params) {
        if (params == null) return url;
        for (Map.Entry<String, String> e : params.entrySet()) {
            url = appendQueryParam(url, e.getKey(), e.getValue());
        }
        return url;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    /** Joins the items with the separator; null gives null. */
    public static String joinArray(Object[] items, String separator) {
        if (items == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(items[i]);
        }
        return sb.toString();
    }

    public static String joinCollection(Collection<?> items, String separator) {
        return items == null ? null : joinArray(items.toArray(), separator);
    }

    /** The parts between separators; null when s is empty. */
    public static String[] split(String s, String separator) {
        if (TextUtils.isEmpty(s)) return null;
        return TextUtils.split(s, java.util.regex.Pattern.quote(separator));
    }

    /** The zodiac sign of a "yyyy-MM-dd" date. */
    public static String getZodiac(String date) {
        String[] parts = date.split("-");
        int month = Integer.parseInt(parts[1]) - 1;
        int day = Integer.parseInt(parts[2]);
        int sign = SIGN_OF_MONTH[month];
        if (day < SIGN_START_DAY[month]) {
            sign = (sign + 11) % 12;
        }
        return zodiacNames[sign];
    }
}
