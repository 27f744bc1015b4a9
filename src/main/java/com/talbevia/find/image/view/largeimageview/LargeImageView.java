/*
 * Draws a bitmap scaled to the view's width and scrolls it vertically through offsetY. Drags set
 * the offset directly, flings drive the OverScroller, and computeScroll copies the scroller's
 * position back each frame. Every offset passes through scrollImageTo, which keeps it between 0
 * and getMaxOffset. onDraw turns the visible window into a source rectangle of bitmap rows, so
 * only that slice is drawn.
 */
package com.talbevia.find.image.view.largeimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

/**
 * Shows a tall image at the view's width and scrolls it vertically. Only the part of the bitmap
 * that is on screen is drawn. A tap is a click, a long press a long click.
 */
public class LargeImageView extends View {

    public Bitmap bitmap;
    /**
     * Scrolled distance in view pixels from the top of the scaled image.
     */
    public float offsetY;
    /**
     * Reused on every draw instead of being allocated each time.
     */
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();
    /**
     * Filtering smooths the bitmap as it is scaled to the view's width.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final OverScroller scroller;
    public final GestureDetector gestureDetector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling, and returning true keeps the gesture's later
                // events coming.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset and
                // shows lower parts of the image.
                scrollImageTo(offsetY + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because the offset grows opposite to the finger's
                // motion, and the fling is bounded by 0 and getMaxOffset. The posted frame starts
                // the computeScroll loop.
                scroller.fling(0, (int) offsetY, 0, (int) -velocityY, 0, 0, 0, getMaxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new image starts at the top, and any fling of the old one is stopped.
        offsetY = 0;
        scroller.forceFinished(true);
        invalidate();
    }

    /**
     * Scale from bitmap pixels to view pixels: the bitmap fills the view's width.
     */
    private float getImageScale() {
        // For example, a 1080-wide view over a 720-wide bitmap gives 1.5. A missing or zero-width
        // bitmap gives 1.
        return bitmap == null || bitmap.getWidth() == 0 ? 1f : getWidth() / (float) bitmap.getWidth();
    }

    private int getMaxOffset() {
        if (bitmap == null) {
            return 0;
        }
        // For example, a 720 x 4000 bitmap at scale 1.5 is 6000 tall, so in a 1920-tall view the
        // maximum is 4080. An image shorter than the view gives 0, so it cannot scroll.
        return Math.max(0, (int) (bitmap.getHeight() * getImageScale()) - getHeight());
    }

    private void scrollImageTo(float y) {
        // Clamps both drags and fling positions into the scrollable range.
        offsetY = Math.max(0, Math.min(y, getMaxOffset()));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap, the default touch handling applies.
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // This repeats every frame until the scroller reports the fling finished.
            scrollImageTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for a recycled bitmap or before the view has a width.
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0) {
            return;
        }
        float scale = getImageScale();
        int scaledHeight = (int) (bitmap.getHeight() * scale);
        // The image is centred when it is shorter than the view.
        int top = scaledHeight < getHeight() ? (getHeight() - scaledHeight) / 2 : 0;
        // The visible height is the whole view, or the whole image when the image is shorter.
        int visible = Math.min(getHeight(), scaledHeight);
        // The view-pixel window is converted back to bitmap rows. For example, at scale 1.5 with
        // offset 300 and 1920 visible, rows 200 to 1480 are drawn. The bottom is capped at the
        // bitmap's height.
        srcRect.set(0, (int) (offsetY / scale), bitmap.getWidth(),
                Math.min(bitmap.getHeight(), (int) ((offsetY + visible) / scale)));
        dstRect.set(0, top, getWidth(), top + visible);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }
}
