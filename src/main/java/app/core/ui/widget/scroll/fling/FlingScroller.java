/*
 * Holds the state of one fling. start records the animation clock time, interpolator, value range
 * and position span, derives a duration from the ratio of the two values, and clears finished.
 */
package app.core.ui.widget.scroll.fling;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {

    public boolean finished = true;

    public int startPosition;
    public int distance;
    public int duration;

    public long startTime;
    public Interpolator interpolator;
    public float startValue, endValue;

    public void start(float startValue, float endValue, int startPosition, int distance, Interpolator interpolator) {
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = interpolator;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startPosition = startPosition;
        this.distance = distance;

        // Larger value over smaller, capped at 4, e.g. 2 and 8 give 4, so the duration is
        // sqrt(3600 × 4) + 220 = 120 + 220 = 340.
        float multiple = endValue > startValue ? endValue / startValue : startValue / endValue;
        if (multiple > 4) {
            multiple = 4;
        }
        // duration grows with the square root of the clamped ratio
        float duration = 3600f * multiple;
        // For positive inputs the ratio is at least 1, so the duration runs from 280 when the
        // values are equal to 340 at a ratio of 4 or more.
        this.duration = (int) (Math.sqrt(duration) + 220);

        this.finished = false;
    }

}
