package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tabs.TabSpec;

/**
 * The app's tab bar: material's TabLayout with a pluggable indicator under the selected tab
 * (setSelectedTabSlidingIndicator), tabs that take their title from a TabSpec set as their tag,
 * and a count bubble beside a tab's title.
 */
public class CustomTabLayout extends TabLayout {

    /**
     * Drawn in the selected tab's bounds at the bottom of the bar. The bar's indicator colour comes
     * in through setTintList.
     */
    public abstract static class SlidingIndicator extends Drawable {

        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void setTintList(ColorStateList tint) {
            if (tint != null) {
                paint.setColor(tint.getColorForState(getState(), tint.getDefaultColor()));
                invalidateSelf();
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public SlidingIndicator slidingIndicator;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectedTabSlidingIndicator(SlidingIndicator indicator) {
        this.slidingIndicator = indicator;
        if (indicator != null) {
            setSelectedTabIndicatorHeight(indicator.getIntrinsicHeight());
        }
        setSelectedTabIndicator(indicator);
    }

    /**
     * A tab whose tag is a TabSpec gets its title (and bubble) from it before it is added.
     */
    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        Object tag = tab.getTag();
        if (tag instanceof TabSpec) {
            ((TabSpec) tag).onTabAdded(tab);
        }
        super.addTab(tab, position, setSelected);
    }

    /**
     * Shows text in a small red bubble after the tab's title; null or empty hides it. The first
     * call gives the tab a custom view of title and bubble.
     */
    public void setTabBubble(Tab tab, CharSequence text) {
        View custom = tab.getCustomView();
        if (custom == null) {
            if (text == null || text.length() == 0) {
                return;
            }
            custom = createBubbleTabView();
            tab.setCustomView(custom);
        }
        TextView bubble = custom.findViewWithTag("bubble");
        if (bubble == null) {
            return;
        }
        if (text == null || text.length() == 0) {
            bubble.setVisibility(View.GONE);
        } else {
            bubble.setText(text);
            bubble.setVisibility(View.VISIBLE);
        }
    }

    private View createBubbleTabView() {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        // android.R.id.text1 is where the tab view puts the tab's text.
        TextView title = new TextView(context);
        title.setId(android.R.id.text1);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(1);
        if (tabTextColors != null) {
            title.setTextColor(tabTextColors);
        }
        if (tabTextSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        }
        layout.addView(title);

        TextView bubble = new TextView(context);
        bubble.setTag("bubble");
        bubble.setTextColor(0xFFFFFFFF);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        bubble.setGravity(Gravity.CENTER);
        bubble.setMinWidth((int) (16 * density));
        bubble.setMinHeight((int) (16 * density));
        bubble.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFF3B30);
        background.setCornerRadius(8 * density);
        bubble.setBackground(background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (4 * density);
        bubble.setVisibility(View.GONE);
        layout.addView(bubble, params);
        return layout;
    }
}
