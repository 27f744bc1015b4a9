/*
 * A frame layout whose drawing is wrapped by a corner-rounding helper. The helper is made in each
 * constructor, gets the view's full bounds after every layout, and runs before the content on each
 * draw.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.widget.RoundCornerDrawer;

public class RoundFrameLayout extends FrameLayout {

    public RoundCornerDrawer roundHelper;

    public RoundFrameLayout(Context context) {
        super(context);
        initHelper(null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(attrs);
    }

    /**
     * Final because the constructors call it, so a subclass cannot override it before its own
     * fields exist.
     */
    public final void initHelper(AttributeSet attrs) {
        roundHelper = new RoundCornerDrawer(this, getContext(), attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper runs first and restore runs last, so anything the helper sets on the canvas
        // stays in force while the view and its children draw.
        roundHelper.draw(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = getWidth();
        int height = getHeight();
        roundHelper.rect.set(0, 0, width, height);
    }

    public void setCorners(int corners) {
        roundHelper.cornerFlags = corners;
        if (roundHelper.view != null) {
            roundHelper.view.invalidate();
        }
    }
}
