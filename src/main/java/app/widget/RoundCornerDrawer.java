/*
 * Clips a host View's drawing to a rounded rectangle using offscreen layers. draw saves a layer,
 * paints a white rounded mask inside rect and squares off any corner whose bit is cleared in
 * cornerFlags. It then saves a second layer whose SRC_IN paint keeps later drawing only where the
 * mask is. Nothing here restores the layers, so each draw call leaves one or two saved layers for
 * the caller to restore.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

import com.talbevia.framework.R;

/**
 * 圆角绘制器
 * <p/>
 */
public class RoundCornerDrawer {

    public View view;
    /**
     * Never set here and empty until the host assigns its bounds; every layer and mask uses it.
     */
    public final RectF rect = new RectF();
    /**
     * 8dp by default, replaced by the roundRadius attribute when it is present.
     */
    public float radius = DensityUtils.dp2px(8f);
    public final Paint xferPaint = new Paint();
    public final Paint fillPaint = new Paint();
    /**
     * Bits 1, 2, 4 and 8 keep the left-top, right-top, left-bottom and right-bottom corners
     * rounded. For example, 0x3 gives a flag of 0xC below, so both bottom corners are filled
     * square.
     */
    public int cornerFlags = 0xf;

    public RoundCornerDrawer(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundWidget);
            radius = attributes.getDimension(R.styleable.RoundWidget_roundRadius, radius);
            attributes.recycle();
        }

        xferPaint.setAntiAlias(true);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
    }


    public void draw(Canvas canvas) {
        canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);
        // With -99, only the first layer is saved and no mask or SRC_IN layer follows.
        if (cornerFlags == -99) {
            return;
        }

        /*
         * Draw the element itself
         */
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        /*
         * Replace the corner with the non-drawing style.
         */
        int flag = cornerFlags ^ 0xF;
        // The corner squares use 0 for their left and top edges, so they line up only when rect
        // starts at the origin.
        if ((flag & 0x1) != 0) {
            /*
             * Left top corner.
             */
            canvas.drawRect(0, 0, radius, radius, fillPaint);
        }
        if ((flag & 0x2) != 0) {
            /*
             * Right top corner.
             */
            canvas.drawRect(rect.right - radius, 0, rect.right, radius, fillPaint);
        }
        if ((flag & 0x4) != 0) {
            /*
             * Left bottom corner.
             */
            canvas.drawRect(0, rect.bottom - radius, radius, rect.bottom, fillPaint);
        }
        if ((flag & 0x8) != 0) {
            /*
             * Right bottom corner.
             */
            canvas.drawRect(rect.right - radius, rect.bottom - radius, rect.right, rect.bottom,
                    fillPaint);
        }
        // Content drawn after this call composites through SRC_IN onto the mask when the layers
        // are restored, which cuts off the rounded corners.
        canvas.saveLayer(rect, xferPaint, Canvas.ALL_SAVE_FLAG);
    }
}
