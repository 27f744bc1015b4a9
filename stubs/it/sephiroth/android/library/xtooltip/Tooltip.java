// Stand-in for XTooltip's it.sephiroth.android.library.xtooltip.Tooltip: the builder the app calls,
// showing the text in a PopupWindow above (TOP) or below (BOTTOM) the anchor, centred on it.
// styleId is a TextView style (background, text colour and size, padding) applied to the text.
// The close policy, show duration, follow-the-anchor flag and floating animation are honoured; the
// arrow and the overlay are accepted but not drawn.
package it.sephiroth.android.library.xtooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * show builds a TextView in the given style, wraps it in a PopupWindow and places it at the screen
 * point that position() works out from the measured text and the anchor's on-screen bounds, while
 * a touch interceptor applies the close policy. When follow is set, a pre-draw listener on the
 * anchor re-runs position() and moves the popup on each draw, and an endlessly reversing animator
 * makes the floating move. dismiss cancels that animator, removes the listener and closes the
 * popup, and show does nothing while the popup is still up.
 */
public class Tooltip {

    /**
     * Only TOP and BOTTOM exist in this stub, unlike XTooltip, whose Gravity also has LEFT, RIGHT
     * and CENTER.
     */
    public enum Gravity {
        TOP, BOTTOM
    }

    /** A floating move of radius pixels there and back over duration ms; direction 0 is up and down, any other left and right. */
    public static class Animation {
        public final int radius;
        public final int direction;
        public final long duration;

        public Animation(int radius, int direction, long duration) {
            this.radius = radius;
            this.direction = direction;
            this.duration = duration;
        }
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int xOffset;
        private int yOffset;
        private boolean follow;
        private CharSequence text;
        private int styleId;
        private int maxWidth;
        private boolean arrow = true;
        private Animation animation;
        private ClosePolicy closePolicy = new ClosePolicy.Builder().inside(true).outside(true).build();
        private long showDuration;
        private boolean overlay = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View view, int xOffset, int yOffset, boolean follow) {
            this.anchor = view;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            this.follow = follow;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder styleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder arrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder floatingAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder closePolicy(ClosePolicy closePolicy) {
            this.closePolicy = closePolicy;
            return this;
        }

        public Builder showDuration(long showDuration) {
            this.showDuration = showDuration;
            return this;
        }

        public Builder overlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Tooltip create() {
            return new Tooltip(this);
        }
    }

    private final Builder spec;
    private PopupWindow popup;
    private TextView content;
    private ObjectAnimator floating;
    private ViewTreeObserver.OnPreDrawListener follower;
    private Gravity gravity = Gravity.TOP;
    private boolean fitToScreen;

    Tooltip(Builder spec) {
        this.spec = spec;
    }

    private boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** Shows the tooltip over parent's window at the anchor; fitToScreen keeps it inside the screen. */
    public void show(View parent, Gravity gravity, boolean fitToScreen) {
        if (isShowing() || parent == null || parent.getWindowToken() == null) {
            return;
        }
        this.gravity = gravity == null ? Gravity.TOP : gravity;
        this.fitToScreen = fitToScreen;
        content = new TextView(spec.context, null, 0, spec.styleId);
        content.setText(spec.text);
        if (spec.maxWidth > 0) {
            content.setMaxWidth(spec.maxWidth);
        }
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(spec.closePolicy.outside);
        popup.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                if (spec.closePolicy.outside) {
                    dismiss();
                }
                return spec.closePolicy.consume;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && spec.closePolicy.inside) {
                dismiss();
                return true;
            }
            return false;
        });
        int[] position = position();
        popup.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, position[0], position[1]);

        View anchor = spec.anchor;
        if (spec.follow && anchor != null) {
            follower = () -> {
                if (isShowing()) {
                    int[] moved = position();
                    popup.update(moved[0], moved[1], -1, -1);
                }
                return true;
            };
            anchor.getViewTreeObserver().addOnPreDrawListener(follower);
        }
        if (spec.animation != null && spec.animation.radius > 0) {
            floating = ObjectAnimator.ofFloat(content, spec.animation.direction == 0 ? "translationY" : "translationX",
                    -spec.animation.radius, spec.animation.radius);
            floating.setDuration(spec.animation.duration);
            floating.setRepeatMode(ValueAnimator.REVERSE);
            floating.setRepeatCount(ValueAnimator.INFINITE);
            floating.start();
        }
        if (spec.showDuration > 0) {
            content.postDelayed(this::dismiss, spec.showDuration);
        }
    }

    public void dismiss() {
        if (floating != null) {
            floating.cancel();
            floating = null;
        }
        if (follower != null && spec.anchor != null) {
            spec.anchor.getViewTreeObserver().removeOnPreDrawListener(follower);
            follower = null;
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** Screen position of the text: centred on the anchor, above or below it, moved by the offsets. */
    private int[] position() {
        int screenWidth = spec.context.getResources().getDisplayMetrics().widthPixels;
        int widthLimit = spec.maxWidth > 0 ? Math.min(spec.maxWidth, screenWidth) : screenWidth;
        content.measure(View.MeasureSpec.makeMeasureSpec(widthLimit, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] anchorAt = new int[2];
        int anchorWidth = 0;
        int anchorHeight = 0;
        if (spec.anchor != null) {
            spec.anchor.getLocationOnScreen(anchorAt);
            anchorWidth = spec.anchor.getWidth();
            anchorHeight = spec.anchor.getHeight();
        }
        int x = anchorAt[0] + anchorWidth / 2 - width / 2 + spec.xOffset;
        int y = (gravity == Gravity.TOP ? anchorAt[1] - height : anchorAt[1] + anchorHeight) + spec.yOffset;
        if (fitToScreen) {
            x = Math.max(0, Math.min(x, screenWidth - width));
            y = Math.max(0, y);
        }
        return new int[]{x, y};
    }
}
