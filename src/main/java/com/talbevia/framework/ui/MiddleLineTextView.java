/*
 * Draws a horizontal line on each side of a text view's text, centered vertically. Line color,
 * thickness and the gap to the text come from the MiddleLineTextView attributes in init, or from
 * the setters, which also update the shared Paint. onDraw sizes each side line from the width left
 * after the text's first line and the two gaps. It draws nothing when no space remains.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.talbevia.framework.R;

public class MiddleLineTextView extends AppCompatTextView {
    public int lineColor = 0x08000000;
    /**
     * Thickness in pixels, 1 dp rounded by default, and onDraw may lower it; field initializers
     * run after the superclass constructor, so getResources is usable by toPixels here.
     */
    public int lineWidth = toPixels(1.0f);
    public int lineTextMargin = toPixels(5.0f);
    public Paint linePaint;

    public MiddleLineTextView(Context context) {
        super(context);
        init(context, null);
    }

    public final int toPixels(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public MiddleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MiddleLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Without attributes the defaults above are kept; the Paint is built afterwards either
        // way, so it reflects the final values.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MiddleLineTextView);
            if (a != null) {
                lineColor = a.getColor(R.styleable.MiddleLineTextView_middle_lineColor, lineColor);
                lineWidth = a.getDimensionPixelSize(R.styleable.MiddleLineTextView_middle_lineWidth, lineWidth);
                lineTextMargin = a.getDimensionPixelSize(R.styleable.MiddleLineTextView_middle_lineTextMargin, lineTextMargin);
                a.recycle();
            }
        }
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout != null && getText() != null) {
            // Only the first text line is measured, so wrapped text is sized by that line alone.
            int textWidth = (int) layout.getLineWidth(0);
            // This local is each side line's length, unlike the field of the same name, which is
            // thickness: width 300, text 100 and margin 10 give (300 - 100 - 20) / 2 = 90.
            int lineWidth = (getWidth() - textWidth - lineTextMargin * 2) / 2;
            if (lineWidth > 0) {
                // The thickness is capped at the content height, and the cap is written back into
                // the field, so it stays reduced on later draws.
                this.lineWidth = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), this.lineWidth);
                if (this.lineWidth > 0) {
                    // A one-pixel line is stroked along the middle row; thicker lines are filled
                    // rectangles centered on the height, so height 40 and thickness 3 give top 18
                    // and bottom 21.
                    if (this.lineWidth == 1) {
                        canvas.drawLine(getPaddingLeft(), getHeight() / 2, getPaddingLeft() + lineWidth, getHeight() / 2, linePaint);
                        canvas.drawLine(getWidth() - getPaddingRight() - lineWidth, getHeight() / 2, getWidth() - getPaddingRight(), getHeight() / 2, linePaint);
                    } else {
                        int top = (getHeight() - this.lineWidth) / 2;
                        canvas.drawRect(getPaddingLeft(), top,
                                getPaddingLeft() + lineWidth, top + this.lineWidth, linePaint);
                        canvas.drawRect(getWidth() - getPaddingRight() - lineWidth, top,
                                getWidth() - getPaddingRight(), top + this.lineWidth, linePaint);
                    }
                }
            }
        }
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(this.lineColor);
        invalidate();
    }

    /**
     * The stroke width matters only for the one-pixel drawLine path; thicker lines take their
     * height from the field directly.
     */
    public void setLineWidthInPixel(int lineWidth) {
        this.lineWidth = lineWidth;
        linePaint.setStrokeWidth(this.lineWidth);
        invalidate();
    }

    public void setLineTextMargin(int lineTextMargin) {
        this.lineTextMargin = lineTextMargin;
        invalidate();
    }
}
