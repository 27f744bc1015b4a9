/*
 * Picks its measuring path by whether ratioHelper exists: readAttributes makes it at inflation
 * from the FixAspectRatioLayout attributes, and setAspectRatio makes it or replaces it later.
 * While it exists, onMeasure takes the helper's size and hands it to FrameLayout as exact specs,
 * so children are measured inside that box.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talbevia.framework.R;

import app.util.MeasureHelper;

/**
 * Frame layout sized by a MeasureHelper built from aspectRatio. The computed height is then
 * clamped to minCalHeight and maxCalHeight.
 */
public class FixAspectRatioFrameLayout extends FrameLayout {
    public MeasureHelper ratioHelper;
    public double aspectRatio;
    public int minCalHeight;
    public int maxCalHeight;

    /**
     * No attributes are read, so ratioHelper stays null and the plain FrameLayout measuring is
     * used until setAspectRatio is called.
     */
    public FixAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FixAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixAspectRatioLayout);
        aspectRatio = a.getFloat(R.styleable.FixAspectRatioLayout_aspectRatio, 0.0f);
        // -1 marks a bound as unset; only positive values are applied in onMeasure, so 0 also
        // means no bound.
        minCalHeight = a.getDimensionPixelSize(R.styleable.FixAspectRatioLayout_minCalHeight, -1);
        maxCalHeight = a.getDimensionPixelSize(R.styleable.FixAspectRatioLayout_maxCalHeight, -1);
        a.recycle();
        // a non-positive maxCalHeight means no upper limit
        if (maxCalHeight > 0 && minCalHeight > maxCalHeight) {
            throw new IllegalArgumentException("minCalHeight cannot be larger than maxCalHeight");
        }
        // The attribute defaults to 0, so without a positive ratio no helper is made and measuring
        // falls through to FrameLayout.
        if (aspectRatio > 0) {
            ratioHelper = new MeasureHelper(aspectRatio);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioHelper != null) {
            ratioHelper.measure(widthMeasureSpec, heightMeasureSpec);
            int width = ratioHelper.getMeasuredWidth();
            int height = ratioHelper.getMeasuredHeight();
            // Example: with minCalHeight 100 and maxCalHeight 300, a helper height of 50 becomes
            // 100 and 400 becomes 300; width is never adjusted, so the clamped box no longer keeps
            // the ratio.
            if (minCalHeight > 0 && height < minCalHeight) {
                height = minCalHeight;
            }
            if (maxCalHeight > 0 && height > maxCalHeight) {
                height = maxCalHeight;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(MeasureSpec.EXACTLY)),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(MeasureSpec.EXACTLY)));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAspectRatio(double ratio) {
        // Non-finite, non-positive or unchanged ratios return early, so they leave the current
        // helper in place and cost no layout pass.
        if (Double.isInfinite(ratio) || Double.isNaN(ratio) || this.aspectRatio == ratio || ratio <= 0) {
            return;
        }
        aspectRatio = ratio;
        ratioHelper = new MeasureHelper(ratio);
        // Needed so onMeasure runs again with the new helper.
        requestLayout();
    }
}
