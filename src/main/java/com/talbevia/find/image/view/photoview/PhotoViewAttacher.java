/*
 * Turns touch gestures on an ImageView into a zoom matrix and shows the result through the view's
 * image matrix. update builds baseMatrix to fit the drawable into the padded view and resets
 * suppMatrix. Pinch, double tap and drag then post scales and translations onto suppMatrix, and
 * checkAndApply pulls the photo back into view before apply hands base-then-supp to the ImageView.
 * getScale reads the zoom from suppMatrix alone, so 1 means the fitted size. update must run again
 * whenever the drawable changes; a change of the view's bounds triggers it here.
 */
package com.talbevia.find.image.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView through its image matrix: the drawable is fitted to the view
 * (base matrix), and pinch, double tap and drag change a second matrix on top of it. Taps go to
 * the tap listeners, a long press to the view's own long-click listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        /**
         * x and y are fractions (0..1) of the displayed photo's width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        /**
         * x and y are view coordinates.
         */
        void onViewTap(View view, float x, float y);
    }

    /**
     * Zoom levels relative to the fitted photo: double tap cycles 1, 2, 3 and back to 1, pinch
     * stops growing at 3 and shrinking at half of 1, and a release below 1 snaps back to 1.
     */
    public static final float MIN_SCALE = 1.0f;
    public static final float MID_SCALE = 2.0f;
    public static final float MAX_SCALE = 3.0f;

    public final ImageView imageView;
    /**
     * Fits the drawable into the view; only update rebuilds it.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of baseMatrix, in view pixels because it is
     * post-concatenated; identity right after update.
     */
    public final Matrix suppMatrix = new Matrix();
    /**
     * Scratch objects reused by every call: getDrawMatrix and getDisplayRect return the same
     * instance each time, so a caller must copy a result it needs after the next call.
     */
    public final Matrix drawMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final float[] matrixValues = new float[9];

    public OnPhotoTapListener photoTapListener;
    public OnViewTapListener viewTapListener;

    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Only the MATRIX scale type makes setImageMatrix take effect; setOnTouchListener also
        // replaces any touch listener the view already had.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Example: a photo shown from x 100 to 500 and tapped at x 300 gives 0.5. Taps
                // outside the photo skip the photo listener, while the view listener below gets
                // every tap, so both can fire for one tap.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Example: scale 1.5 goes to 2, scale 2 or 2.5 goes to 3, and 3 or more goes back
                // to 1; the zoom is about the tap point.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Hands the long press to the view's own OnLongClickListener.
                PhotoViewAttacher.this.imageView.performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to make the photo follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndApply();
                // Gives the drag back to a pager once the photo's edge is reached.
                RectF rect = getDisplayRect();
                ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                if (parent != null && rect != null) {
                    int width = PhotoViewAttacher.this.imageView.getWidth();
                    // Allows one pixel of slack. The parent may intercept when the photo fits the
                    // width, when dragging right with the left edge already showing, or when
                    // dragging left with the right edge showing; otherwise it is kept from taking
                    // the drag.
                    boolean atEdge = rect.width() <= width + 1
                            || (distanceX < 0 && rect.left >= -1) || (distanceX > 0 && rect.right <= width + 1);
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // The check uses the scale before this step, so one step can overshoot: 2.9 times
                // 1.1 gives 3.19, and after that only shrinking is applied.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE / 2 || factor > 1f)) {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndApply();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touches to the view itself while it has no drawable.
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // When a gesture starts, a zoomed photo keeps the parent from intercepting so a drag
            // pans it; at scale 1 the parent may take the gesture. onScroll revises this as the
            // drag goes on.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A pinch can leave the scale as low as about 0.5; when the fingers lift or the gesture is
        // cancelled, it is set back to 1 about the photo's centre.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            RectF rect = getDisplayRect();
            setScale(MIN_SCALE, rect != null ? rect.centerX() : 0, rect != null ? rect.centerY() : 0);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds refits, because update also drops any zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Reads only the x scale of suppMatrix; every scale posted here is uniform, so this is the
        // zoom.
        return matrixValues[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY) {
        float current = getScale();
        // Scales by the ratio that reaches the target, e.g. from 2 to 3 by 1.5 about the focus
        // point; checkAndApply then pulls the photo back into view.
        suppMatrix.postScale(scale / current, scale / current, focusX, focusY);
        checkAndApply();
    }

    /**
     * Fits the drawable into the view again and drops any zoom; called when the drawable or the
     * view's size changes.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // The fit uses the area inside the padding.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable, or with any size of zero, baseMatrix stays identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio: a 2000 by 1000 drawable in a 1000 by 1000 area is
            // scaled by 0.5 to 1000 by 500 and moved down 250.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's bounds through base and then supp, giving where the photo sits in
        // view coordinates.
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    public Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom focus points and drags are in
        // view pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Keeps the photo on screen: centred along an axis where it is smaller than the view, with no
     * gap at the edges where it is larger.
     */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            float dx = 0, dy = 0;
            if (rect.height() <= height) {
                // Example: view height 1000, photo height 600 with its top at 300 gives dy = 200 -
                // 300 = -100, moving the top to 200.
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                // Example: a photo 1500 high with its bottom at 900 in a view 1000 high moves down
                // 100, so no gap shows below it.
                dy = height - rect.bottom;
            }
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        apply();
    }

    private void apply() {
        imageView.setImageMatrix(getDrawMatrix());
    }
}
