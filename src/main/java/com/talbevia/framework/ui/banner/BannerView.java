/*
 * A full-width image carousel with a row of dot indicators that advances one page every five
 * seconds. The pager and dot row are built in onFinishInflate, so setAdapter works only after
 * inflation. setAdapter builds one dot per page and jumps deep into the looping adapter, and
 * onPageSelected folds the looping position back onto a dot. Auto-advance is one self-rescheduling
 * task keyed by this view's hashCode; it starts on attach, is cancelled on detach, and skips a
 * step while a finger is down.
 */
package com.talbevia.framework.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.core.UserSession;
import app.ui.pager.LoopPagerAdapter;

import app.util.DensityUtils;

import com.talbevia.framework.R;
import com.talbevia.framework.ui.CircleImageView;

import background.worker.TaskScheduler;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    public         int       indicatorNormalRes   = R.color.application_background;
    public         int       indicatorSelectedRes = R.color.toolbar_background_color_dark;

    public         float     aspectRatio          = 0.232558F;
    public         ViewPager viewPager;
    public         int       pageCount;
    public         ImageView[] indicators;
    public         int       currentIndicator;
    public         LinearLayout indicatorContainer;
    public         boolean autoScroll = true;
    public         boolean touching   = false;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        // Clearing autoScroll stops an already running step from rescheduling, and the cancel
        // drops the pending one.
        TaskScheduler.cancel(hashCode());
    }

    public void hideIndicators() {
        // Dots exist only after setAdapter has seen more than one page.
        if (indicators==null)
            return;
        for (ImageView v : indicators) {
            v.setVisibility(GONE);
        }
    }

    public void startAutoScroll() {
        // The step pending under this key is cancelled before a new one is queued.
        TaskScheduler.cancel(hashCode());
        TaskScheduler.schedule(hashCode(), new Runnable() {
            @Override
            public void run() {
                // While the banner is touched the page stays put but the timer keeps running, so
                // the next step comes five seconds later.
                if (!touching) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                if (autoScroll) {
                    startAutoScroll();
                }
            }
        }, 5000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-enabled here because detaching cleared it.
        autoScroll = true;
        startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int screenWidth = DensityUtils.screenWidth();
        // Pager height is the padded width scaled by aspectRatio, plus padding above and below.
        // For example, a 1080 px screen with cellPadding 30 gives 1020 × 0.232558 = 237, plus 60 =
        // 297 px.
        int height = (int) ((screenWidth - 2 * UserSession.cellPadding) * aspectRatio) + UserSession.cellPadding * 2;
        viewPager = new ViewPager(getContext());
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        addView(viewPager);
        indicatorContainer = new LinearLayout(getContext());
        int dp = DensityUtils.dp(20);
        indicatorContainer.setPadding(0, 0, 0, dp);
        // Dots sit at the bottom centre, 20 dp above the edge, over the pager, since both are
        // children of this frame.
        indicatorContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        addView(indicatorContainer);
        viewPager.addOnPageChangeListener(this);
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        pageCount = adapter.getSize();
        viewPager.setAdapter(adapter);
        // With one page, no dots are built and no auto-advance is started here.
        if (pageCount > 1) {
            if (pageCount != 0) {
                indicators = new ImageView[pageCount];
                indicatorContainer.removeAllViews();
                for (int i = 0; i < pageCount; i++) {
                    CircleImageView imageView = new CircleImageView(getContext());
                    // Each dot is 10 dp square with a 10 dp gap on its left.
                    int dp2 = DensityUtils.dp(10);
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(dp2, dp2);
                    layoutParams.leftMargin = dp2;
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageResource(indicatorNormalRes);
                    indicatorContainer.addView(imageView);
                    indicators[i] = imageView;
                }
                if (indicators[0] != null) {
                    indicators[0].setImageResource(indicatorSelectedRes);
                }
                currentIndicator = 0;
            }
            startAutoScroll();
        }
        // Starts deep in the looping range so swiping back works at once; e.g. 4 pages give item
        // 403. Set once the dots stand, so onPageSelected marks the dot of that page.
        viewPager.setCurrentItem(pageCount * 100 + 3);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pageCount == 0) {
            return;
        }
        // Maps the looping position to a dot, for example 403 % 4 = 3.
        int target = position % pageCount;
        // The new dot is lit before the old one is dimmed and the index moves on; selecting the
        // same dot again does nothing.
        if (indicators != null && currentIndicator != target) {
            indicators[target].setImageResource(indicatorSelectedRes);
            indicators[currentIndicator].setImageResource(indicatorNormalRes);
            currentIndicator = target;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
