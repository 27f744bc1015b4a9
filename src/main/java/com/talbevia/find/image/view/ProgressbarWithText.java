/*
 * Progress bar that paints a line of text centred over itself on every draw. The paint is set up
 * once in init, taking colour, size and text from XML attributes when given, and onDraw uses the
 * font metrics to place the text's baseline.
 */
package com.talbevia.find.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.talbevia.find.image.R;

public class ProgressbarWithText extends ProgressBar {

    public Paint paint;

    public CharSequence text;

    public ProgressbarWithText(Context context) {
        super(context, null);
        init(context, null);
    }

    public ProgressbarWithText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProgressbarWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * White, anti-aliased and centre-aligned by default; without attributes the text stays null
     * and the paint keeps its default text size.
     */
    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressbarWithText);
            int textColor = a.getColor(R.styleable.ProgressbarWithText_progressTextColor,
                    Color.WHITE);
            // Falls back to 30 pixels when the attribute is absent.
            float textSize = a.getDimensionPixelSize(R.styleable.ProgressbarWithText_progressTextSize, 30);
            text = a.getText(R.styleable.ProgressbarWithText_progressText);

            paint.setColor(textColor);
            paint.setTextSize(textSize);

            a.recycle();
        }

    }

    /**
     * Calls toString on the stored text, so text must have been set by an attribute or setText
     * first, or a NullPointerException follows.
     */
    public String getText() {
        return text.toString();
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = this.getHeight();
        int width = this.getWidth();

        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative, so fontHeight is the full line height, and the baseline centres that
        // line vertically. Example: height 100, top -28 and bottom 8 give fontHeight 36 and y =
        // 100 - (32 + 8) = 60, so the text box runs from 32 to 68.
        float baseline = fm.bottom;
        float ascent = fm.top;
        float fontHeight = baseline - ascent;

        if (text != null) {
            canvas.drawText(text.toString(), width / 2,
                    height - ((height - fontHeight) / 2 + baseline), paint);
        }
    }

}
