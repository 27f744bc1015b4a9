/*
 * Relative layout that can draw a thin shadow line along its bottom edge. The visibility and color
 * come from XML attributes or field defaults, and setShadowVisible toggles it at runtime with a
 * redraw.
 */
package com.talbevia.framework.ui.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talbevia.framework.R;

public class CompatAppbarLayout extends RelativeLayout {

    public boolean showShadow = false;

    /**
     * Field initializers run before the constructor body, so this resource color is the default
     * unless XML overrides it.
     */
    public int shadowColor = getResources().getColor(R.color.toolbar_shadow_color);

    public Paint paint;

    public CompatAppbarLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CompatAppbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet set){
        if (set != null) {
            TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.CompatAppbarLayout);
            showShadow = typedArray.getBoolean(R.styleable.CompatAppbarLayout_showShadow, showShadow);
            shadowColor = typedArray.getColor(R.styleable.CompatAppbarLayout_shadowCorlor,
                    getResources().getColor(R.color.toolbar_shadow_color));
            typedArray.recycle();
        }
        // Built in both constructor paths, so dispatchDraw finds a paint whether or not attributes
        // were given.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(shadowColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setShadowVisible(boolean visible){
        // Skips the redraw when the state is unchanged.
        if (showShadow == visible) {
            return;
        }
        this.showShadow = visible;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing after the children places the line on top of them.
        super.dispatchDraw(canvas);
        if (showShadow && paint != null) {
            // STROKE with the default width gives a hairline along the last pixel row.
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight(), paint);
        }
    }
}
