/*
 * Computes a width and height that keep a fixed width/height ratio within a pair of View measure
 * specs; measure runs the calculation and the getters return its stored result.
 */
package app.util;

import android.view.View;

public class MeasureHelper {

    /**
     * The aspect ratio: width / height.
     */
    public double aspectRatio;

    public Integer measuredWidth;
    public Integer measuredHeight;

    public MeasureHelper(double aspectRatio) {
        this.measuredHeight = null;
        this.measuredWidth = null;
        this.aspectRatio = aspectRatio;
    }

    /**
     * An EXACTLY side is kept as given and the other side is derived from the ratio but capped by
     * its own limit; with neither side exact, the box is fitted inside both limits.
     */
    public void measure2(int unspecifiedWidth, int unspecifiedHeight) {
        double aspectRatio = this.aspectRatio;
        // An UNSPECIFIED spec counts as unbounded, so only the other side limits the result.
        int width = View.MeasureSpec.getMode(unspecifiedWidth) == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : View.MeasureSpec.getSize(unspecifiedWidth);
        int widthMode = View.MeasureSpec.getMode(unspecifiedWidth);
        int height = View.MeasureSpec.getMode(unspecifiedHeight) == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : View.MeasureSpec.getSize(unspecifiedHeight);
        int heightMode = View.MeasureSpec.getMode(unspecifiedHeight);
        if (heightMode == View.MeasureSpec.EXACTLY && widthMode == View.MeasureSpec.EXACTLY) {
            measuredHeight = height;
            measuredWidth = width;
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            measuredHeight = height;
            // Example: with an exact height of 300 and a ratio of 2.0, the width is at most 600.
            measuredWidth = (int) Math.min(width, height * aspectRatio);
        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            measuredHeight = (int) Math.min(height, width / aspectRatio);
            measuredWidth = width;
        } else {
            // Example: with a ratio of 2.0 and limits of 1000x400, 1000 > 800, so the height stays
            // 400 and the width becomes 800.
            if (width > height * aspectRatio) {
                measuredHeight = height;
                measuredWidth = (int) (measuredHeight * aspectRatio);
            } else {
                measuredWidth = width;
                measuredHeight = (int) (measuredWidth / aspectRatio);
            }
        }
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        measure2(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both getters throw until measure has run at least once.
     */
    public int getMeasuredWidth() {
        if (measuredWidth == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        if (measuredHeight == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }
        return measuredHeight;
    }

}
