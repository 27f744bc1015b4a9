/*
 * Draws optional divider lines one pixel inside the edges of a host View. init reads the edge
 * flags, colour and per-edge margins from the DrawLineWidget style attributes and builds the
 * Paint. draw strokes each enabled edge across the view's current size, shortened by the margins,
 * and needs init to have run first, because that creates the paint. Without attributes, only the
 * bottom line is drawn.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

import com.talbevia.framework.R;

/**
 * 指定View区域的base line等
 * <p/>
 */
public class DividerLineDrawer {
    public int lineColor = Color.WHITE;
    public boolean drawTopLine = false;
    public boolean drawBottomLine = true;
    public boolean drawLeftLine = false;
    public boolean drawRightLine = false;

    public Paint paint = null;

    /**
     * -1 means no margin. draw treats any value not above zero as zero, for all four edges.
     */
    public int leftMargin = -1;
    public int topMargin = -1;
    public int rightMargin = -1;
    public int bottomMargin = -1;

    public void init(Context context, AttributeSet attrs) {
        // extract custom attributes
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DrawLineWidget);
            // White is both the fallback and the signal that no colour was given. The check below
            // therefore replaces it with the divider colour resource, and an explicit white is
            // replaced too.
            lineColor = attributes.getColor(R.styleable.DrawLineWidget_dlw_lineColor, Color.WHITE);
            drawTopLine = attributes.getBoolean(R.styleable.DrawLineWidget_drawTopLine, drawTopLine);
            drawBottomLine = attributes.getBoolean(R.styleable.DrawLineWidget_drawBottomLine, drawBottomLine);
            drawLeftLine = attributes.getBoolean(R.styleable.DrawLineWidget_drawLeftLine, drawLeftLine);
            drawRightLine = attributes.getBoolean(R.styleable.DrawLineWidget_drawRightLine, drawRightLine);

            leftMargin = attributes.getDimensionPixelSize(R.styleable.DrawLineWidget_lineLeftMargin, leftMargin);
            topMargin = attributes.getDimensionPixelSize(R.styleable.DrawLineWidget_lineTopMargin, topMargin);
            rightMargin = attributes.getDimensionPixelSize(R.styleable.DrawLineWidget_lineRightMargin, rightMargin);
            bottomMargin = attributes.getDimensionPixelSize(R.styleable.DrawLineWidget_lineBottomMargin, bottomMargin);

            if (lineColor == Color.WHITE) {
                lineColor = context.getResources().getColor(R.color.application_divider_line);
            }

            attributes.recycle();
        }

        /// paint setup
        this.paint = new Paint();

        // Stroke width comes from the divider_line_height dimension; FILL style does not change
        // how drawLine strokes.
        this.paint.setStrokeWidth(DensityUtils.getDimen(R.dimen.divider_line_height));
        this.paint.setAntiAlias(true);
        this.paint.setColor(lineColor);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public void draw(View view, Canvas canvas) {
        // 是否需要绘制线条
        if (drawTopLine || drawBottomLine || drawLeftLine || drawRightLine) {
            canvas.save();

            int w = view.getWidth();
            int h = view.getHeight();

            // Horizontal lines run from x to x2. For example, a width of 300 with left and right
            // margins of 16 gives a line from 16 to 284.
            int x = leftMargin > 0 ? leftMargin : 0;
            int x2 = rightMargin >= 0 ? w - rightMargin : w;

            int y = topMargin > 0 ? topMargin : 0;
            // Vertical lines run from y to y2. A height of 100, no top margin and a bottom margin
            // of 10 gives a line from 0 to 90.
            int y2 = bottomMargin > 0 ? h - bottomMargin : h;
            if (drawTopLine) {
                // Horizontal lines sit at y = 1 and h - 1, and vertical ones at x = 1 and w - 1,
                // one pixel inside the view's bounds.
                canvas.drawLine(x, 1, x2, 1, paint);
            }
            if (drawBottomLine) {
                canvas.drawLine(x, h - 1, x2, h - 1, paint);
            }
            if (drawLeftLine) {
                canvas.drawLine(1, y, 1, y2, paint);
            }
            if (drawRightLine) {
                canvas.drawLine(w - 1, y, w - 1, y2, paint);
            }

            canvas.restore();
        }
    }
}
