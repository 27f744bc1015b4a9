/*
 * Forces an image view into a fixed width-to-height ratio. The ratio and optional height bounds
 * come from the FixAspectRatioLayout attributes in readAttributes, or later from setAspectRatio. A
 * positive ratio creates the MeasureHelper that onMeasure asks for a width and height. The height
 * is then clamped to the bounds and both sizes go to the superclass as exact specs. With no
 * positive ratio the view measures as a plain image view.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talbevia.framework.R;

import app.util.MeasureHelper;

public class FixAspectRatioImageView extends AppCompatImageView {
    /**
     * Null until a positive ratio arrives; onMeasure takes the ratio path only when it is set.
     */
    public MeasureHelper ratioHelper;
    public double aspectRatio;
    /**
     * Both bounds are -1 when the attribute is absent, and only positive values clamp.
     */
    public int minCalHeight;
    public int maxCalHeight;

    /**
     * Skips readAttributes, so no ratio or bounds apply until setAspectRatio is called.
     */
    public FixAspectRatioImageView(Context context) {
        super(context);
    }

    public FixAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FixAspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixAspectRatioLayout);
        aspectRatio = a.getFloat(R.styleable.FixAspectRatioLayout_aspectRatio, 0.0f);
        minCalHeight = a.getDimensionPixelSize(R.styleable.FixAspectRatioLayout_minCalHeight, -1);
        maxCalHeight = a.getDimensionPixelSize(R.styleable.FixAspectRatioLayout_maxCalHeight, -1);
        a.recycle();
        // a non-positive maxCalHeight means no upper limit
        if (maxCalHeight > 0 && minCalHeight > maxCalHeight) {
            throw new IllegalArgumentException("minCalHeight cannot be larger than maxCalHeight");
        }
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
            // The minimum is applied first, then the maximum: a helper height of 80 with a minimum
            // of 100 and a maximum of 300 gives 100.
            if (minCalHeight > 0 && height < minCalHeight) {
                height = minCalHeight;
            }
            if (maxCalHeight > 0 && height > maxCalHeight) {
                height = maxCalHeight;
            }
            // Exact specs make the superclass take the ratio size and the clamped height as they
            // are.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(MeasureSpec.EXACTLY)),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(MeasureSpec.EXACTLY)));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    public void setAspectRatio(double ratio) {
        // Rejects NaN, infinite, non-positive and unchanged ratios, so setting 1.5 twice triggers
        // only one layout pass.
        if (Double.isInfinite(ratio) || Double.isNaN(ratio) || this.aspectRatio == ratio || ratio <= 0) {
            return;
        }
        aspectRatio = ratio;
        ratioHelper = new MeasureHelper(ratio);
        requestLayout();
    }

}
