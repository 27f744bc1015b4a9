/*
 * Clips the image to a circle centred in the view and then draws an optional border ring on top.
 * The setters redraw only when a value changes, and onDraw rebuilds the clip path on each pass
 * from the current size.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view drawn inside the largest circle that fits it, with an optional ring of borderWidth
 * pixels in borderColor.
 */
public class CircleImageView extends AppCompatImageView {

    public int borderWidth;
    public int borderColor = 0xFFFFFFFF;
    public final Path clipPath = new Path();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth != borderWidth) {
            this.borderWidth = borderWidth;
            invalidate();
        }
    }

    public void setBorderColor(int borderColor) {
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the smaller padded side, e.g. 100 by 80 with no padding gives 40; the
        // centre stays at the view's centre, not the padded area's.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // With no room left nothing is drawn, not even the image.
        if (radius <= 0) {
            return;
        }
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring before the border keeps the ring out of the clip.
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // The stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring inside the circle: width 4 and radius 40 give a path at 38 spanning 36 to
            // 40.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
