/*
 * Turns the line size into pixels using the system display density and draws it as a pill at the
 * bottom of the bounds the tab layout gives it.
 */
package app.tabs;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.material.tabs.CustomTabLayout;

/**
 * Short rounded line centred under the selected tab, in the bar's indicator colour.
 */
public class TabSlidingIndicator extends CustomTabLayout.SlidingIndicator {

    public final float density = Resources.getSystem().getDisplayMetrics().density;
    public int lineWidth = Math.round(20 * density);
    public int lineHeight = Math.round(3 * density);
    public final RectF rect = new RectF();

    public TabSlidingIndicator() {
        // The paint starts with a fixed opaque colour.
        paint.setColor(0xFFFF5A5F);
    }

    @Override
    public int getIntrinsicHeight() {
        return lineHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Capped at the bounds width: at density 2 the line is 40 px, and on a 30 px wide tab it
        // shrinks to 30 px.
        float width = Math.min(lineWidth, bounds.width());
        float left = bounds.centerX() - width / 2f;
        rect.set(left, bounds.bottom - lineHeight, left + width, bounds.bottom);
        // A radius of half the line height rounds both ends fully.
        canvas.drawRoundRect(rect, lineHeight / 2f, lineHeight / 2f, paint);
    }
}
