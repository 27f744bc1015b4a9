/*
 * Blends each start color into its matching end color with ArgbEvaluator at a progress fraction
 * from 0 to 1. The result comes back as one color, as an array, or as a GradientDrawable built
 * from that array. Pairs are matched by position, so endColors needs at least as many entries as
 * startColors.
 */
package com.talbevia.find.common.utils;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.GradientDrawable;

public class GradientColor2Helper {
    public final int startColors[];
    public final int endColors[];
    public final int colorCount;
    public ArgbEvaluator evaluator = new ArgbEvaluator();

    public GradientColor2Helper(int startColor, int endColor) {
        this(new int[]{startColor}, new int[]{endColor});
    }

    public GradientColor2Helper(int[] startColors, int[] endColor) {
        this.startColors = startColors;
        this.endColors = endColor;
        // colorCount follows startColors alone; a shorter endColors array makes getColors throw an
        // index exception.
        this.colorCount = startColors.length;
    }


    /**
     * Only the first pair is used. Progress 0 gives the start color, 1 gives the end color, and
     * 0.5 gives the channel-by-channel midpoint. An empty helper returns 0.
     */
    public int getColor(float progress) {
        if (colorCount == 0) return 0;
        return (int) evaluator.evaluate(progress, startColors[0], endColors[0]);
    }

    public int[] getColors(float progress) {
        int[] _colors = new int[colorCount];
        for (int i = 0; i < colorCount; i++) {
            _colors[i] = (int) evaluator.evaluate(progress, startColors[i], endColors[i]);
        }
        return _colors;
    }


    public GradientDrawable getDrawable(float progress) {
        return getDrawable(progress, GradientDrawable.Orientation.LEFT_RIGHT, 0);
    }

    /**
     * The one-argument overload passes shape 0, which is GradientDrawable.RECTANGLE, and a
     * left-to-right orientation.
     */
    public GradientDrawable getDrawable(float progress, GradientDrawable.Orientation orientation, int shape) {
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, getColors(progress));
        gradientDrawable.setShape(shape);
        return gradientDrawable;
    }
}
