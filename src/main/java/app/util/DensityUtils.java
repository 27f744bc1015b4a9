package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.AppContextHolder;

/**
 * Static helpers for screen density, colours, keyboard, dates, highlighted text, drawables and
 * bitmaps. Several members are synonyms that different callers use.
 */
public class DensityUtils {

    /** Colour of highlighted names and keywords. */
    private static final String HIGHLIGHT_COLOR = "#507DAF";

    /** Date layouts the server sends, tried in order. */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static DisplayMetrics metrics() {
        return AppContextHolder.context.getResources().getDisplayMetrics();
    }

    // ---------------------------------------------------------------- density / screen

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static float toPixels(float dp) {
        return dp * metrics().density;
    }

    /** Scaled pixels to pixels, for Paint.setTextSize. */
    public static float sp(float sp) {
        return sp * metrics().scaledDensity;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getDimen(int dimenRes) {
        return AppContextHolder.context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getColor(int colorRes) {
        return AppContextHolder.context.getResources().getColor(colorRes);
    }

    // ---------------------------------------------------------------- activity / window / keyboard

    /** The activity a view lives in, or null when its context wraps none. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True when the real display is larger than the app's area, i.e. a navigation bar takes room. */
    public static boolean hasNavBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    /** True when the window draws under a translucent status bar. */
    public static boolean hasStatusBar(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /** True when the display reports a cutout (API 28 and later). */
    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static String getUserAgent() {
        return AppContextHolder.getPackageName() + "/" + AppContextHolder.getVersionName()
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String userAgent() {
        return getUserAgent();
    }

    // ---------------------------------------------------------------- time formatting

    /** Parses a server date (see DATE_PATTERNS, or epoch milliseconds); null when it cannot. */
    private static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) return null;
        if (TextUtils.isDigitsOnly(date)) {
            return new Date(Long.parseLong(date));
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
            } catch (ParseException e) {
                // try the next layout
            }
        }
        return null;
    }

    /** Relative time: 刚刚, N分钟前, N小时前, N天前 (under a week), else the date. */
    private static String formatTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (diff < 7 * 24 * 60 * 60 * 1000L) {
            return diff / (24 * 60 * 60 * 1000L) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String formatTime(String date) {
        Date d = parseDate(date);
        if (d == null) return date == null ? "" : date;
        return formatTime(d.getTime());
    }

    public static String formatDate(String date) {
        Date d = parseDate(date);
        if (d == null) return date == null ? "" : date;
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    /** Date and time to the minute; the year is shown only when withYear is set. */
    public static String formatDateTime(String date, boolean withYear) {
        Date d = parseDate(date);
        if (d == null) return date == null ? "" : date;
        return new SimpleDateFormat(withYear ? "yyyy-MM-dd HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(d);
    }

    /** The characters from start to end in bold, e.g. the "答:" prefix of an answer. */
    public static SpannableString formatContent(String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Applies a text appearance style to the characters from start to end of the view's text. */
    public static void setTextStyle(TextView view, int start, int end, int styleRes) {
        CharSequence text = view.getText();
        Spannable span = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        span.setSpan(new TextAppearanceSpan(view.getContext(), styleRes), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    /** A mobile number of the region: for "+86" eleven digits starting with 1. */
    public static boolean isPhoneNumber(String phone, String region) {
        if ("+86".equals(region)) {
            return phone.matches("1\\d{10}");
        }
        return phone.matches("\\d{5,15}");
    }

    // ---------------------------------------------------------------- text highlight

    /** Colours every occurrence of each key; null or empty keys are skipped. */
    public static SpannableString highlight(String text, String[] keys) {
        SpannableString span = new SpannableString(text);
        int color = Color.parseColor(HIGHLIGHT_COLOR);
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) continue;
            int index = text.indexOf(key);
            while (index >= 0) {
                span.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(key, index + key.length());
            }
        }
        return span;
    }

    public static SpannableString highlight(CharSequence text, int start, int end) {
        return highlight(text, HIGHLIGHT_COLOR, start, end);
    }

    public static SpannableString highlight(CharSequence text, String color, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString highlightText(String text, String[] keys) {
        return highlight(text, keys);
    }

    public static SpannableString highlightText(CharSequence text, String color, int start, int end) {
        return highlight(text, color, start, end);
    }

    public static SpannableString highlightKeywords(String text, String[] keys) {
        return highlight(text, keys);
    }

    public static SpannableString highlightRange(CharSequence text, String color, int start, int end) {
        return highlight(text, color, start, end);
    }

    /** Drops trailing blanks and line breaks. */
    public static CharSequence trimText(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    // ---------------------------------------------------------------- drawables

    public static void setEndDrawable(TextView view, int res) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    public static void setLeftDrawable(TextView view, int res) {
        view.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    /** Shows the drawable as the view's background. */
    public static void setDrawableRes(TextView view, int res) {
        view.setBackgroundResource(res);
    }

    public static void setViewBackground(View view, int res) {
        view.setBackgroundResource(res);
    }

    /** Theme icon on the left and, when hotRes is not -1, the hot mark on the right. */
    public static void setThemeIcon(TextView view, int res, int hotRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(res, 0, hotRes == -1 ? 0 : hotRes, 0);
    }

    // ---------------------------------------------------------------- bitmap / IO

    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Decodes the file subsampled so that it is not much larger than width x height. */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeScaled(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** JPEG bytes of the bitmap. */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return toBytes(bitmap);
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        closeAll(closeables);
    }

    public static void closeAll(Closeable[] closeables) {
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    // ---------------------------------------------------------------- misc

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
