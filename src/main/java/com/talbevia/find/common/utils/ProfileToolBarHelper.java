/*
 * Drives a collapsing profile header on top of ToolBarElement. Each AppBarLayout offset is turned
 * into a progress value from 0 to 1 and squared for easing. refreshHeader then fades the toolbar
 * background from transparent to white, fades the title in, tints the back icon, and shows the
 * right-hand view once progress passes half. It also matches the status bar color to the toolbar
 * and turns on the light status bar flag only when the header is fully collapsed.
 */
package com.talbevia.find.common.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.google.android.material.appbar.AppBarLayout;

import app.util.WindowUtils;
import app.core.AppContextHolder;

public class ProfileToolBarHelper extends ToolBarElement {

    /**
     * Each helper holds one color pair and is read through getColor, so only the first pair ever
     * matters.
     */
    public final GradientColor2Helper backgroundColorHelper = new GradientColor2Helper(DensityUtils.getColor(android.R.color.transparent), DensityUtils.getColor(R.color.white));
    public final GradientColor2Helper textColorHelper = new GradientColor2Helper(DensityUtils.getColor(android.R.color.transparent), DensityUtils.getColor(R.color.text_black3));
    public final GradientColor2Helper backBtnColorHelper = new GradientColor2Helper(DensityUtils.getColor(R.color.white), DensityUtils.getColor(R.color.C_20));
    public boolean optBack;
    /**
     * mutate() gives this instance its own drawable state, so setting a color filter on it does
     * not recolor other users of the same resource.
     */
    public Drawable backBtn = AppContextHolder.context.getResources().getDrawable(R.drawable.ic_toolbar_back_white_24dp).mutate();
    public RightShowListener rightShowListener;

    public ProfileToolBarHelper(BaseToolbarActivity activity) {
        super(activity);
    }

    public void setRightShowListener(RightShowListener rightShowListener) {
        this.rightShowListener = rightShowListener;
    }

    @Override
    public void onCreate() {
        onCreate(true);
    }

    /**
     * super.onCreate() must come first because it looks up the toolbar and app bar views; calling
     * getToolbar() before it returns null.
     */
    public void onCreate(boolean optBack) {
        super.onCreate();
        this.optBack = optBack;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getToolbar().getLayoutParams();
        // On Lollipop and later the toolbar is pushed down by the status bar height. This keeps it
        // below a status bar that is drawn over the content, which the fullscreen layout flags set
        // in refreshHeader allow.
        lp.topMargin = WindowUtils.isLollipop() ? WindowUtils.getStatusBarHeight(AppContextHolder.context) : 0;
        getToolbar().setLayoutParams(lp);
        getToolbar().setTitleTextColor(DensityUtils.getColor(R.color.white));
        if (optBack)
            getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_white_24dp);
        getAppBarLayout().addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // The scroll distance over which the fade runs: 200dp, minus the status bar (Lollipop
            // and later only), minus the action bar height. For example 600 − 72 − 168 gives 360
            // px.
            public int collapseDistance = DensityUtils.dp2px(200.0F) - (WindowUtils.isLollipop() ? WindowUtils.getStatusBarHeight(AppContextHolder.context) : 0) - DensityUtils.getDimen(R.dimen.actionbar_height);

            // AppBarLayout offsets are 0 or negative, so starting at MAX_VALUE ensures the first
            // callback is never treated as a repeat.
            public int lastVerticalOffset = Integer.MAX_VALUE;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (lastVerticalOffset == verticalOffset) return;
                lastVerticalOffset = verticalOffset;
                // For example, an offset of −180 with a distance of 360 gives 0.5, which squares
                // to 0.25. Offsets beyond the distance are clamped to 1.
                float progress = Math.min(1.0f, Math.abs(verticalOffset) * 1.0f / collapseDistance);
                // 二次函数缓动
                progress = progress * progress;
                refreshHeader(progress);
            }
        });

    }

    /**
     * Because progress is squared, the 0.5 threshold for the right view is reached at about 71% of
     * the scroll distance. The listener is called on every refresh, not only when visibility
     * changes.
     */
    private void refreshHeader(float progress) {
        int bc = backgroundColorHelper.getColor(progress);
        getToolbarTitle().setTextColor(textColorHelper.getColor(progress));
        if (getToolbarRight() != null) {
            if (progress < 0.5) {
                getToolbarRight().setVisibility(View.GONE);
                if (rightShowListener != null) rightShowListener.onRightShow(false);
            } else {
                getToolbarRight().setVisibility(View.VISIBLE);
                if (rightShowListener != null) rightShowListener.onRightShow(true);
            }
        }
        getToolbar().setBackgroundColor(bc);
        // If the toolbar already has a navigation icon it is tinted directly. Otherwise the tinted
        // backBtn is installed. When optBack is false the icon is left alone.
        if (optBack) {
            if (getToolbar().getNavigationIcon() != null) {
                getToolbar().getNavigationIcon().setColorFilter(backBtnColorHelper.getColor(progress), PorterDuff.Mode.SRC_IN);
            } else {
                backBtn.setColorFilter(backBtnColorHelper.getColor(progress), PorterDuff.Mode.SRC_IN);
                getToolbar().setNavigationIcon(backBtn);
            }
        }
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && window != null && window.getDecorView() != null) {
                int f;
                // Below full collapse the status bar icons stay light over the transparent header.
                // At progress 1 the light-status flag makes them dark against the white bar. These
                // flags and the status bar color apply only on API 23 and later.
                if (progress < 1) {
                    f = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                } else {
                    f = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }
                window.getDecorView().setSystemUiVisibility(f);
                window.setStatusBarColor(bc);
            }
        }

    }

    public interface RightShowListener {
        void onRightShow(boolean show);
    }
}
