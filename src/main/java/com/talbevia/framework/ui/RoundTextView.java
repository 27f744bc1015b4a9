/*
 * Draws a TextView through a RoundCornerDrawer that is created in every constructor and given the
 * view's size after each layout.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import app.widget.RoundCornerDrawer;

/**
 * TextView whose drawing is clipped through RoundCornerDrawer.
 */
public class RoundTextView extends TextView {

    public RoundCornerDrawer roundHelper;

    public RoundTextView(Context context) {
        super(context);

        initRoundHelper(null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRoundHelper(attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initRoundHelper(attrs);
    }

    /**
     * Final because every constructor calls it. attrs is null from the one-argument constructor
     * and is passed through from the others.
     */
    public final void initRoundHelper(AttributeSet attrs) {
        roundHelper = new RoundCornerDrawer(this, getContext(), attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // the helper prepares the canvas; the matching restore follows the drawing
        roundHelper.draw(canvas);
        // Comes after the helper's draw call and before the restore, so the view's normal drawing
        // happens while the helper's canvas setup is in effect.
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();
        // Sets the helper's rectangle to the view's own bounds in local coordinates; for example,
        // a 200x80 view gives (0, 0, 200, 80).
        roundHelper.rect.set(0F, 0F, w, h);
    }

}
