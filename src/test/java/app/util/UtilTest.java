/*
 * Two checks of shared utility code. A FixAspectRatioImageView built with a 2.0 ratio and a 140px
 * height cap is measured under exact, at-most and unspecified specs. formatTime is given times at
 * known distances from now, both as server-format dates and as epoch milliseconds, plus input that
 * is no time at all.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.talbevia.find.AppHost;
import com.talbevia.framework.R;
import com.talbevia.framework.ui.FixAspectRatioImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MeasureHelper through the aspect-ratio image view; DensityUtils.formatTime's time-ago rules. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    private static String measured(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        // Returns the result as WxH so each case fits in one assertEquals.
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioViewKeepsItsRatioWithinItsLimits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FixAspectRatioImageView cover = new FixAspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatio, "2.0")
                .addAttribute(R.attr.maxCalHeight, "140px").build());
        int exactly300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int atMost = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST);
        // UNSPECIFIED leaves the height free, so the ratio alone decides it.
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // the width is fixed: the height follows, capped by maxCalHeight
        assertEquals("200x100", measured(cover, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), any));
        // At 2:1, 300 wide would need 150 high; the 140px cap wins, so here the ratio gives way.
        assertEquals("300x140", measured(cover, exactly300, any));
        // the height is fixed: the width follows, within what the parent allows
        assertEquals("160x80", measured(cover, atMost, View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY)));
        // Both limits match 2:1 exactly, so 200 wide and 100 high fill them together.
        assertEquals("200x100", measured(cover, atMost, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST)));
    }

    @Test
    public void timeAgoRules() {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        long minute = 60_000L;
        assertEquals("刚刚", DensityUtils.formatTime(server.format(new Date(now - 30_000L))));
        // The format keeps whole seconds, dropping up to 999 ms and making the time look later;
        // the extra 1000 ms keeps the gap at least 5 minutes, and likewise 3 hours below.
        assertEquals("5分钟前", DensityUtils.formatTime(server.format(new Date(now - 5 * minute - 1000))));
        assertEquals("3小时前", DensityUtils.formatTime(server.format(new Date(now - 3 * 60 * minute - 1000))));
        // The same rule given epoch milliseconds as text instead of a formatted date; 6 days and a
        // second is still under a week.
        assertEquals("6天前", DensityUtils.formatTime(String.valueOf(now - 6 * 24 * 60 * minute - 1000)));
        // a week and more: the date
        long old = now - 8 * 24 * 60 * minute;
        // 8 days back comes out as that day's date in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(old)),
                DensityUtils.formatTime(server.format(new Date(old))));
        // what is no date stays as it came
        assertEquals("昨天", DensityUtils.formatTime("昨天"));
        // null gives an empty string rather than an error.
        assertEquals("", DensityUtils.formatTime(null));
    }
}
