/*
 * Plays the zoom transitions of an image browser: entering grows a view from a given on-screen
 * rectangle to its own laid-out place, and exiting shrinks it from its current state into another
 * rectangle. Each direction first builds a TransitionInfo of start and end values from screen
 * locations and sizes. It then runs translation and scale, background colour and clip animators
 * together for 300 ms on a decelerating curve, and the exit also fades the parent's alpha. The
 * parent must be a SlideImageLayout, whose clip bound the animation drives. When transitions are
 * switched off or an argument is null, the end callback fires at once and nothing animates.
 */
package com.talbevia.find.image.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.log.Logger;

public class ImageBrowserAnimHelper {
    /**
     * Lets ObjectAnimator drive a view's background colour; get reads the colour only from a
     * ColorDrawable background and yields 0 for any other or missing background.
     */
    public static final Property<View, Integer> BACKGROUND_COLOR = new Property<View, Integer>(Integer.class, "background_color") {
        @Override
        public void set(View object, Integer value) {
            object.setBackgroundColor(value);
        }

        @Override
        public Integer get(View object) {
            Drawable background = object.getBackground();
            if (background instanceof ColorDrawable) {
                return ((ColorDrawable) background).getColor();
            }
            return Integer.valueOf(0);
        }
    };

    /**
     * When false, both transitions skip animating and only report their end callback.
     */
    public boolean mSupport;

    /**
     * Optional; every callback checks it for null, so it may stay unset.
     */
    public TransitionListener mListener;

    /**
     * Start and end values for one transition: translations are in pixels relative to the view's
     * laid-out position, clip bounds are in the parent's local coordinates, and colours are ARGB
     * ints animated channel by channel.
     */
    public static class TransitionInfo {
        public float startScale;
        public float endScale;
        public float startTranslationX;
        public float endTranslationX;
        public float startTranslationY;
        public float endTranslationY;

        public int startColor;
        public int endColor;

        public Rect startClipBound;
        public Rect endClipBound;
    }

    /**
     * onEnterStart and onExitStart receive the running AnimatorSet; the end callbacks also fire,
     * with no matching start callback, when a transition is skipped.
     */
    public interface TransitionListener {
        void onEnterStart(Animator animator);

        void onEnterEnd();

        void onExitStart(Animator animator);

        void onExitEnd();
    }

    /**
     * 将view和父布局设置为动画的起始状态
     */
    private void initialize(SlideImageLayout parentView, final View view,
                            final TransitionInfo transitionInfo) {
        // Applying the start state before the AnimatorSet starts keeps the first frame from
        // showing the view at its final place and size.
        view.setTranslationX(transitionInfo.startTranslationX);
        view.setTranslationY(transitionInfo.startTranslationY);
        view.setScaleX(transitionInfo.startScale);
        view.setScaleY(transitionInfo.startScale);

        // clip
        parentView.setClipBound(new Rect(transitionInfo.startClipBound));

        // background color
        parentView.setBackgroundColor(transitionInfo.startColor);
    }

    /**
     * 入场动画
     */
    public void enterTransition(final SlideImageLayout parentView, final View view,
                                Rect startRect) {
        // Reporting the end even when nothing animates lets the caller carry on exactly as after a
        // finished transition.
        if (!mSupport || parentView == null || view == null || startRect == null) {
            if (mListener != null) {
                mListener.onEnterEnd();
            }
            return;
        }

        final TransitionInfo transitionInfo = getEnterInfo(parentView, view, startRect);
        initialize(parentView, view, transitionInfo);

        TimeInterpolator interpolator = new DecelerateInterpolator();
        ValueAnimator transAnim = getTransAnim(view, transitionInfo, interpolator);
        ValueAnimator bgColorAnim = getBgColorAnim(parentView, transitionInfo, interpolator);
        ValueAnimator clipAnim = getClipAnim(parentView, transitionInfo, interpolator);

        AnimatorSet set = new AnimatorSet();
        // play().with() starts all three animators together; they share the 300 ms duration, so
        // they also end together.
        set.play(transAnim).with(bgColorAnim).with(clipAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onEnterStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onEnterEnd();
                }
            }
        });
        set.start();
    }

    private TransitionInfo getEnterInfo(SlideImageLayout parentView, View view, Rect startRect) {
        TransitionInfo info = new TransitionInfo();

        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();

        final int startWidth = startRect.width();
        final int startHeight = startRect.height();

        // Ratio of the start rectangle to the view in each direction, falling back to 1 when the
        // view has no size yet so no division by zero occurs.
        final float scaleX = viewWidth > 0 ? (startWidth / (viewWidth + 0f)) : 1f;
        final float scaleY = viewHeight > 0 ? (startHeight / (viewHeight + 0f)) : 1f;

        // The larger ratio makes the scaled view cover the whole start rectangle and overflow it
        // in the other direction, and the clip bound crops that overflow. Example: view 1080x1920
        // and rect 270x270 give 0.25 and about 0.14, so the view starts at scale 0.25, drawn
        // 270x480.
        info.startScale = Math.max(scaleX, scaleY);

        // endScale
        info.endScale = 1f;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int screenX = location[0];
        int screenY = location[1];

        // startTranslationX
        info.startTranslationX = startRect.left - screenX;
        // With the pivot at the view's centre, scaling moves its left edge in by half the lost
        // width, so that shift is taken off. Example: rect left 100, screenX 0, width 1080 and
        // scale 0.25 give 100 - 405 = -305, and the scaled left edge lands at -305 + 405 = 100.
        info.startTranslationX -= (viewWidth * (1f - info.startScale) / 2f);
        // endTranslationX, ViewGroup内view的相对位移为0
        info.endTranslationX = 0f;

        // startTranslationY
        info.startTranslationY = startRect.top - screenY;
        // Besides the same pivot shift, the scaled view's extra height beyond the rect is split
        // evenly above and below, centring the image vertically on the rect. Example: scaled
        // height 480 against rect height 270 moves it up 105 more; with rect top 500 and screenY 0
        // the start is 500 - 825 = -325, putting the scaled top at 395.
        info.startTranslationY -= (viewHeight * info.startScale - startHeight) / 2f + viewHeight
                * (1f - info.startScale) / 2;
        // endTranslationY, ViewGroup内view的相对位移为0
        info.endTranslationY = 0f;

        // startColor, endColor
        info.startColor = 0x00171B19;
        // Same colour with the alpha going from zero to full, so the backdrop fades in behind the
        // image.
        info.endColor = 0xFF171B19;

        // startClipBound
        parentView.getLocationOnScreen(location);
        info.startClipBound = new Rect();
        // The start rectangle is in screen coordinates, so subtracting the parent's screen
        // position turns it into the parent-local clip the layout uses.
        info.startClipBound.left = startRect.left - location[0];
        info.startClipBound.top = startRect.top - location[1];
        info.startClipBound.right = startRect.right - location[0];
        info.startClipBound.bottom = startRect.bottom - location[1];

        // endClipBound
        info.endClipBound = new Rect();
        // Spans the parent's full width and height, in its local coordinates.
        info.endClipBound.left = 0;
        info.endClipBound.top = 0;
        info.endClipBound.right = parentView.getWidth();
        info.endClipBound.bottom = parentView.getHeight();

        return info;
    }

    /**
     * 出场动画
     */
    public void exitTransition(final SlideImageLayout parentView, final View view,
                               Rect endRect, int drawableWidth, int drawableHeight) {
        Logger.debug("common-image", "exitTransition");
        if (!mSupport || parentView == null || view == null || endRect == null) {
            if (mListener != null) {
                mListener.onExitEnd();
            }
            return;
        }

        // The start scale, colour and clip are read from the current state of the view and parent,
        // so no initialize step comes before the exit.
        final TransitionInfo transitionInfo = getExitInfo(parentView, view, endRect, drawableWidth,
                drawableHeight);

        TimeInterpolator interpolator = new DecelerateInterpolator();
        ValueAnimator transAnim = getTransAnim(view, transitionInfo, interpolator);
        ValueAnimator bgColorAnim = getBgColorAnim(parentView, transitionInfo, interpolator);
        ValueAnimator clipAnim = getClipAnim(parentView, transitionInfo, interpolator);
        // Only the exit fades the whole parent, and it stops at 0.1 alpha rather than zero.
        ValueAnimator alphaAnim = getAlphaAnim(parentView, transitionInfo, interpolator);

        AnimatorSet set = new AnimatorSet();
        set.play(transAnim).with(bgColorAnim).with(clipAnim).with(alphaAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onExitStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onExitEnd();
                }
            }
        });
        set.start();
    }

    private ValueAnimator getTransAnim(View view, TransitionInfo transitionInfo,
                                       TimeInterpolator interpolator) {
        // One animator moves and scales the view together, using the same scale for X and Y so the
        // aspect ratio is kept.
        ObjectAnimator objectAnim = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, transitionInfo.startTranslationX,
                        transitionInfo.endTranslationX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, transitionInfo.startTranslationY,
                        transitionInfo.endTranslationY),
                PropertyValuesHolder.ofFloat(View.SCALE_X, transitionInfo.startScale,
                        transitionInfo.endScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, transitionInfo.startScale,
                        transitionInfo.endScale));
        objectAnim.setInterpolator(interpolator);
        objectAnim.setDuration(300L);
        return objectAnim;
    }

    private TransitionInfo getExitInfo(SlideImageLayout parentView, View view, Rect endRect,
                                       int drawableWidth, int drawableHeight) {
        TransitionInfo info = new TransitionInfo();
        final float viewRealScaleX = view.getScaleX();
        final float viewRealScaleY = view.getScaleY();
        final float viewRealWidth = view.getWidth();
        final float viewRealHeight = view.getHeight();
        final int endWidth = endRect.width();
        final int endHeight = endRect.height();

        // startScale， endScale
        info.startScale = viewRealScaleX > viewRealScaleY ? viewRealScaleY : viewRealScaleX;

        // First the size at which the drawable fits inside the view is worked out, using the
        // smaller of the two ratios.
        float scaleX = viewRealWidth / drawableWidth;
        float scaleY = viewRealHeight / drawableHeight;
        try {
            float actualScale = Math.min(scaleX, scaleY);
            float tmpWidth = drawableWidth * actualScale;
            float tmpHeight = drawableHeight * actualScale;

            // Compares aspect ratios without dividing: true when the fitted image is relatively
            // wider than endRect, so heights are matched and the image covers endRect with width
            // to spare; otherwise widths are matched. Example: view 1080x1920 and drawable
            // 1000x500 fit at 1.08 to 1080x540, which is wider than a 270x270 endRect, so the
            // scale is 270 / 540 = 0.5.
            if (tmpWidth * endHeight > endWidth * tmpHeight) {
                // 保持长宽比例不变, 缩放到和endRect相同的高度
                scaleX = scaleY = endHeight / tmpHeight;
            } else {
                scaleX = scaleY = endWidth / tmpWidth;
            }
        } catch (Exception e) {
            // Any exception thrown in this calculation is logged and the end scale falls back to
            // 1.
            Logger.error("common-image", e);
            scaleX = scaleY = 1f;
        }
        info.endScale = scaleX > scaleY ? scaleX : scaleY;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int screenX = location[0];
        int screenY = location[1];

        // startTranslationX, endTranslationX
        info.startTranslationX = 0f;
        // Moves the point at screenX plus half the scaled width onto the horizontal centre of
        // endRect; the Y value below does the same vertically.
        info.endTranslationX = endRect.left + 0.5f * endWidth - (screenX + 0.5f * viewRealWidth
                * viewRealScaleX);

        // startTranslationY
        info.startTranslationY = 0f;

        // endTranslationY
        info.endTranslationY = endRect.top + 0.5f * endHeight
                - (screenY + 0.5f * viewRealHeight * viewRealScaleY);

        final Drawable background = parentView.getBackground();
        // Starts from whatever colour the parent shows now, such as a backdrop already faded by
        // dragging, and falls back to the opaque colour the entry ends on.
        info.startColor = background instanceof ColorDrawable ?
                ((ColorDrawable) background).getColor() : 0xFF171B19;
        info.endColor = 0x00171B19;

        parentView.getLocationOnScreen(location);

        // startClipBounds
        info.startClipBound = new Rect();
        // Approximates the area of the view as scaled around its centre. getLeft and getTop are
        // already relative to parentView, so no screen offset is subtracted.
        info.startClipBound.left = (int) (view.getLeft() + 0.5f * viewRealWidth
                * (1 - viewRealScaleX));
        info.startClipBound.top = (int) (view.getTop() + 0.5f * viewRealHeight
                * (1 - viewRealScaleY));
        info.startClipBound.right = (int) (info.startClipBound.left + viewRealWidth * viewRealScaleX);
        info.startClipBound.bottom = (int) (info.startClipBound.top + viewRealHeight * viewRealScaleY);

        // endClipBounds
        info.endClipBound = new Rect();
        // endRect is in screen coordinates and is converted to the parent's local space the same
        // way as the entry's start clip.
        info.endClipBound.left = endRect.left - location[0];
        info.endClipBound.top = endRect.top - location[1];
        info.endClipBound.right = endRect.right - location[0];
        info.endClipBound.bottom = endRect.bottom - location[1];

        return info;
    }

    private ValueAnimator getBgColorAnim(View parentView, TransitionInfo transitionInfo,
                                         TimeInterpolator interpolator) {
        // ArgbEvaluator blends alpha, red, green and blue separately; plain integer interpolation
        // of the packed value would mix the channels.
        ObjectAnimator backgroundColorAnim = ObjectAnimator.ofInt(parentView, BACKGROUND_COLOR,
                transitionInfo.startColor, transitionInfo.endColor);
        backgroundColorAnim.setEvaluator(new ArgbEvaluator());
        backgroundColorAnim.setInterpolator(interpolator);
        backgroundColorAnim.setDuration(300L);
        return backgroundColorAnim;
    }

    private ValueAnimator getClipAnim(final SlideImageLayout parentView,
                                      final TransitionInfo transitionInfo,
                                      TimeInterpolator interpolator) {
        // Distance each edge travels from the start clip to the end clip, computed once so each
        // frame only multiplies by the progress.
        int testLeft = transitionInfo.endClipBound.left - transitionInfo.startClipBound.left;
        int testTop = transitionInfo.endClipBound.top - transitionInfo.startClipBound.top;
        int testRight = transitionInfo.endClipBound.right - transitionInfo.startClipBound.right;
        int testBottom = transitionInfo.endClipBound.bottom - transitionInfo.startClipBound.bottom;

        final Rect clipBound = new Rect();
        final int left = testLeft;
        final int top = testTop;
        final int right = testRight;
        final int bottom = testBottom;
        ValueAnimator clipAnim = ValueAnimator.ofFloat(0f, 1f);
        clipAnim.setInterpolator(interpolator);
        clipAnim.setDuration(300L);
        final int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        clipAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction already includes the decelerating interpolator, so the clip
                // moves on the same curve as the other animators. Example: start left 40 and end
                // left 0 give a delta of -40, so at progress 0.5 the left edge is 20; the int cast
                // truncates toward zero.
                final float progress = animation.getAnimatedFraction();
                clipBound.left = (int) (transitionInfo.startClipBound.left
                        + left * progress);
                clipBound.top = (int) (transitionInfo.startClipBound.top + top * progress);
                clipBound.right = (int) (transitionInfo.startClipBound.right + right * progress);
                clipBound.bottom = (int) (transitionInfo.startClipBound.bottom + bottom * progress);
                // The same Rect is reused every frame; setClipBound copies its values, so the
                // layout never keeps this object.
                parentView.setClipBound(clipBound);
            }
        });
        return clipAnim;
    }

    private ValueAnimator getAlphaAnim(View parentView, TransitionInfo transitionInfo,
                                       TimeInterpolator interpolator) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(parentView, "alpha", 1f, 0.1f);
        alphaAnim.setInterpolator(interpolator);
        alphaAnim.setDuration(300L);
        return alphaAnim;
    }

    public boolean isSupportTransition() {
        return mSupport;
    }

    /**
     * Read at the start of each transition, so a change affects only transitions started
     * afterwards.
     */
    public void setSupportTransition(boolean isSupport) {
        this.mSupport = isSupport;
    }

    public void setTransitionListener(TransitionListener listener) {
        this.mListener = listener;
    }
}
