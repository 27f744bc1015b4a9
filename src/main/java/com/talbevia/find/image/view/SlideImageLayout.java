/*
 * RelativeLayout that lets the user drag its first child downward to dismiss it, using
 * ViewDragHelper. Touch positions recorded while intercepting decide whether a drag may begin.
 * While dragging, the layout fades its own backdrop and shrinks the child by how far it has moved;
 * on release it either reports a dismissal or settles the child back. It also holds a clip
 * rectangle, set by the transition helper, that limits what it draws.
 */
package com.talbevia.find.image.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

public class SlideImageLayout extends RelativeLayout {
    /**
     * Downward release speed, in pixels per second as ViewDragHelper reports it, above which a
     * release dismisses even a short drag.
     */
    public static final int VEL_THRESHOLD = 900;

    public ViewDragHelper mViewDragHelper;

    /**
     * Set on ACTION_DOWN while intercepting; lastX and lastY follow the later events, and
     * tryCaptureView compares the two.
     */
    public int initialX;

    public int initialY;

    public int lastX;

    public int lastY;

    public SlideCallback callback;

    public static interface SlideCallback {
        void onViewPositionChanged(float rate);

        void onSettlingDown();

        boolean canSlideDown();
    }

    /**
     * Set once a release counts as a dismissal; nothing here clears it.
     */
    public boolean settleDownSuccess;

    public Rect mClipBound;

    /**
     * When true, a dismissing release leaves the child where it was dropped instead of sliding it
     * off the bottom.
     */
    public boolean mSupport;

    public SlideImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SlideImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideImageLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, viewDragCallBack);
    }

    public ViewDragHelper.Callback viewDragCallBack = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int activePointerId) {
            // Capture needs all four: the callback allows it, the movement so far is downward and
            // more vertical than horizontal, the child is the first one, and no settle is running.
            int xDelta = lastX - initialX;
            int yDelta = lastY - initialY;

            boolean canSlide = callback != null && callback.canSlideDown();
            boolean direction = yDelta > 0 && Math.abs(yDelta) > Math.abs(xDelta);
            boolean isMe = indexOfChild(child) == 0;
            boolean stateCaptured = mViewDragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING;
            return canSlide && direction && isMe && stateCaptured;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return child.getHeight();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // rate is the drag distance as a share of the child's height, negative when dragged
            // up. Example: top 480 of height 1920 gives rate 0.25, backdrop alpha (1 - 0.5) * 255
            // = 127 and scale 0.75; the backdrop is fully transparent from half the height down.
            int height = changedView.getHeight();
            float rate = (float) top / height;
            float alpha = 2 * rate;
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > 1) {
                alpha = 1;
            }
            setBackgroundColor(
                    Color.argb((int) ((1 - alpha) * 255), 23, 27, 25));
            if (callback != null) {
                // The callback gets the rate before it is clamped, so it may be negative.
                callback.onViewPositionChanged(rate);
            }

            if (rate < 0) {
                rate = 0;
            }

            // The scale never drops below 0.4, reached at 60% of the height.
            float scale = 1 - (rate > 0.6f ? 0.6f : rate);
            changedView.setScaleX(scale);
            changedView.setScaleY(scale);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int maxY = releasedChild.getHeight();
            // A release dismisses past one sixth of the height, 320 pixels for a 1920-pixel child,
            // or when flung down fast enough.
            int minY = maxY / 6;

            if (releasedChild.getTop() > minY || yvel > VEL_THRESHOLD) {
                settleDownSuccess = true;
                if (callback != null) {
                    callback.onSettlingDown();
                }
                // settleCapturedViewAt returns true while motion remains; computeScroll then calls
                // continueSettling on each frame until it finishes.
                if (!mSupport && mViewDragHelper.settleCapturedViewAt(0, maxY)) {
                    postInvalidate();
                }
            } else {
                if (mViewDragHelper.settleCapturedViewAt(0, 0)) {
                    postInvalidate();
                }
            }
        }

    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getAction();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            initialX = (int) ev.getX();
            initialY = (int) ev.getY();
        } else {
            lastX = (int) ev.getX();
            lastY = (int) ev.getY();
        }
        // Recording the positions before delegating lets tryCaptureView see the gesture's
        // direction.
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Always consuming the event keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mViewDragHelper.continueSettling(true)) {
            postInvalidate();
        }
    }

    public void setCallback(SlideCallback callback) {
        this.callback = callback;
    }

    public void setClipBound(Rect clipBound) {
        // An equal rectangle causes no redraw. The given Rect is copied into the layout's own, so
        // callers can reuse or change theirs.
        if (clipBound == mClipBound || (clipBound != null && clipBound.equals(mClipBound))) {
            return;
        }

        if (clipBound != null) {
            if (mClipBound == null) {
                mClipBound = new Rect(clipBound);
            } else {
                mClipBound.set(clipBound);
            }
        } else {
            // Passing null removes the clip.
            mClipBound = null;
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mClipBound != null) {
            // Clipping before super.onDraw limits this drawing and whatever follows on the same
            // canvas.
            canvas.clipRect(mClipBound);
        }
        super.onDraw(canvas);
    }

    public void setSupportTransition(boolean isSupport) {
        mSupport = isSupport;
    }
}
