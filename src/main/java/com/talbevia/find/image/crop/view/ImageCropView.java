/*
 * Lets the user pick a crop of the shown drawable. layoutCrop places the frame and, after a new
 * image, size or aspect ratio, fits the image so it covers the frame. Drag and pinch gestures post
 * changes to imageMatrix, and each change ends in constrainAndApply, which pushes the image back
 * over the frame and applies the matrix. onDraw dims everything outside cropRect and outlines it.
 * getCroppedInfo maps cropRect back through the inverse matrix to cut the bitmap.
 */
package com.talbevia.find.image.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Crop view: a fixed frame of the set aspect ratio sits in the middle, and the image is dragged
 * and pinched under it. The image always covers the frame. getCroppedInfo gives the frame in
 * bitmap pixels and the bitmap cut to it.
 */
public class ImageCropView extends AppCompatImageView {

    /**
     * The zoom limit, as a multiple of minScale rather than an absolute scale.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * The frame's width-to-height ratio. setAspectRatio is the only setter that rejects
     * non-positive values.
     */
    public int aspectX = 1;
    public int aspectY = 1;
    /**
     * The crop frame in view coordinates.
     */
    public final RectF cropRect = new RectF();
    /**
     * Maps drawable pixels to view pixels. Only uniform scales and translations are ever posted,
     * so MSCALE_X is the current zoom.
     */
    public final Matrix imageMatrix = new Matrix();
    /**
     * Scale at which the image just covers the frame; the zoom never goes below it.
     */
    public float minScale = 1f;
    /**
     * Set by every change that invalidates the fit. layoutCrop clears it only when a sized
     * drawable is present, so a reset requested before the image or size is known waits until both
     * exist.
     */
    public boolean needReset = true;

    public final Paint dimPaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        // The alpha byte makes the dimming semi-transparent black, so the image stays visible
        // outside the frame.
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke, converted to pixels.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector on the gesture, so later scroll
                // events are reported.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances run from the current event back to the previous one, so negating
                // them moves the image with the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                constrainAndApply();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Clamps the factor so the resulting zoom stays within minScale and MAX_ZOOM times
                // minScale. For example, with minScale 0.5 and current scale 1.8, the factor is
                // limited to between about 0.28 and 1.11.
                factor = Math.max(minScale / scale, Math.min(factor, minScale * MAX_ZOOM / scale));
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                constrainAndApply();
                return true;
            }
        });
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        // Non-positive ratios are ignored, which keeps the previous ratio and avoids a division by
        // zero in layoutCrop.
        if (aspectX <= 0 || aspectY <= 0) {
            return;
        }
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        needReset = true;
        layoutCrop();
    }

    /**
     * Drops the current zoom and position; the image is fitted to the frame again.
     */
    public void resetDisplay() {
        needReset = true;
        layoutCrop();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        needReset = true;
        layoutCrop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size moves the frame, so the image is fitted again.
        needReset = true;
        layoutCrop();
    }

    /**
     * Places the largest frame of the aspect ratio that fits the view with a margin, and, when a
     * reset is due, scales the image to cover it, centred.
     */
    private void layoutCrop() {
        int width = getWidth();
        int height = getHeight();
        Drawable drawable = getDrawable();
        // Until the first layout there is no size, so cropRect stays empty; onDraw and
        // getCroppedInfo both check for that.
        if (width <= 0 || height <= 0) {
            return;
        }
        // A 16dp margin on every side.
        float margin = 16 * getResources().getDisplayMetrics().density;
        float availW = width - 2 * margin;
        float availH = height - 2 * margin;
        float frameW = availW;
        // The frame first takes the full available width and falls back to the full height if too
        // tall. For example, with 984 x 1824 available, a 4:3 ratio gives 984 x 738. A 1:2 ratio
        // first gives 984 x 1968, which is too tall, so it becomes 912 x 1824.
        float frameH = frameW * aspectY / aspectX;
        if (frameH > availH) {
            frameH = availH;
            frameW = frameH * aspectX / aspectY;
        }
        cropRect.set((width - frameW) / 2, (height - frameH) / 2, (width + frameW) / 2, (height + frameH) / 2);
        // Without a drawable of known size only the frame is redrawn, and minScale and the matrix
        // keep their values.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            invalidate();
            return;
        }
        // Taking the larger ratio makes both sides at least as large as the frame. For example, a
        // 984 x 738 frame over a 2000 x 3000 image gives max(0.492, 0.246) = 0.492.
        minScale = Math.max(frameW / drawable.getIntrinsicWidth(), frameH / drawable.getIntrinsicHeight());
        if (needReset) {
            needReset = false;
            imageMatrix.reset();
            imageMatrix.postScale(minScale, minScale);
            // Centres the scaled image on the frame's centre.
            imageMatrix.postTranslate(cropRect.centerX() - drawable.getIntrinsicWidth() * minScale / 2,
                    cropRect.centerY() - drawable.getIntrinsicHeight() * minScale / 2);
        }
        constrainAndApply();
    }

    private float getCurrentScale() {
        // Valid because the matrix never holds rotation or skew.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the image so that it covers the frame on every side.
     */
    private void constrainAndApply() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The image's current bounds in view coordinates.
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            // Correcting only one side per axis is enough because the scale never drops below
            // minScale, so the image is at least as wide and tall as the frame.
            if (rect.left > cropRect.left) {
                dx = cropRect.left - rect.left;
            } else if (rect.right < cropRect.right) {
                dx = cropRect.right - rect.right;
            }
            if (rect.top > cropRect.top) {
                dy = cropRect.top - rect.top;
            } else if (rect.bottom < cropRect.bottom) {
                dy = cropRect.bottom - rect.bottom;
            }
            imageMatrix.postTranslate(dx, dy);
        }
        // Every matrix change must pass through here to reach the displayed image.
        setImageMatrix(imageMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, touches fall back to the default handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Scrolling is skipped while pinching, so the focus-anchored scale is not also shifted by
        // the fingers' movement.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Every event is consumed while a drawable is shown.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Four strips dim the outside of the frame. The top and bottom strips span the full width,
        // and the left and right strips span only the frame's height, so no strip overlaps
        // another.
        canvas.drawRect(0, 0, width, cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, width, height, dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, framePaint);
    }

    /**
     * The frame in pixels of the shown bitmap, and that part of the bitmap. Before the view is laid
     * out, the largest centred rectangle of the aspect ratio is used.
     */
    public Pair<RectF, Bitmap> getCroppedInfo() {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable with a bitmap can be cut; anything else gives an empty rectangle
        // and a null bitmap.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return new Pair<>(new RectF(), null);
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        RectF rect = new RectF();
        Matrix inverse = new Matrix();
        // invert fails for a singular matrix. In that case, as before layout, the centred fallback
        // rectangle is used.
        if (!cropRect.isEmpty() && imageMatrix.invert(inverse)) {
            // Maps the view-coordinate frame into drawable coordinates.
            inverse.mapRect(rect, cropRect);
        } else {
            float w = bitmap.getWidth();
            // The fallback takes the largest centred rectangle of the ratio. For example, a 3000 x
            // 4000 bitmap at 1:1 gives (0, 500, 3000, 3500).
            float h = w * aspectY / aspectX;
            if (h > bitmap.getHeight()) {
                h = bitmap.getHeight();
                w = h * aspectX / aspectY;
            }
            rect.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                    (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        }
        // Rounding and float error could reach slightly past the bitmap, so the rectangle is
        // clipped to it.
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int left = Math.round(rect.left);
        int top = Math.round(rect.top);
        // Each side is kept at least one pixel and no larger than what lies past the rounded left
        // or top edge, because createBitmap needs the area inside the bitmap.
        int cropW = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(rect.width())));
        int cropH = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(rect.height())));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, cropW, cropH);
        // The returned rectangle is the clipped float one, not the rounded integers used for the
        // cut.
        return new Pair<>(rect, cropped);
    }
}
