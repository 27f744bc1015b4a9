/*
 * The linear-layout twin of the rounded frame. A corner-rounding helper is created in each
 * constructor, its rectangle tracks the view's bounds after each layout, and it wraps every draw.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.widget.RoundCornerDrawer;

public class RoundLinearLayout extends LinearLayout {

    public RoundCornerDrawer roundHelper;

    public RoundLinearLayout(Context context) {
        super(context);
        initHelper(null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(attrs);
    }

    public final void initHelper(AttributeSet attrs) {
        roundHelper = new RoundCornerDrawer(this, getContext(), attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // Helper first, content next, restore last, so whatever the helper applies to the canvas
        // covers the children too.
        roundHelper.draw(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = getWidth();
        int height = getHeight();
        // Local coordinates from 0,0, refreshed on each layout so a resize moves the rounded edge.
        roundHelper.rect.set(0, 0, width, height);
    }
}
