/*
 * Checks FlingScroller's durations for four starts whose values change by factors of 1, 2, 3 and
 * 10.
 */
package app.core.ui.widget.scroll.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.animation.DecelerateInterpolator;

import com.talbevia.find.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** a fling lasts longer the more its value changes, up to a change of four times. */
@RunWith(RobolectricTestRunner.class)
public class FlingScrollerTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Test
    public void durationGrowsWithTheChangeUpToFourTimes() {
        FlingScroller scroller = new FlingScroller();
        scroller.start(1f, 1f, 0, 100, new DecelerateInterpolator());
        assertFalse(scroller.finished);
        // An unchanged value, 1 to 1, gives the base 280.
        assertEquals(280, scroller.duration);
        scroller.start(100f, 200f, 0, 100, new DecelerateInterpolator());
        assertEquals(304, scroller.duration);
        // A fall from 3 to 1 lengthens the fling as a rise would, landing past the twofold case.
        scroller.start(3f, 1f, 0, -100, new DecelerateInterpolator());
        assertEquals(323, scroller.duration);
        scroller.start(1f, 10f, 0, 100, new DecelerateInterpolator());
        // A tenfold change gives no more than the four-times cap the summary names, here 340.
        assertEquals(340, scroller.duration);
    }
}
