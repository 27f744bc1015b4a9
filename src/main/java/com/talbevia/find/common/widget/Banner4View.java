/*
 * Renders a recommendation block of banners: an optional title bar, then up to four image tiles
 * whose taps go through GotoExecutor. show hides the whole view when there is nothing to display.
 * Otherwise it fills the title and subtitle and picks one of three arrangements by banner count:
 * four tiles with bannerLayout2 shown, two tiles with it hidden, or a single tile. Image views are
 * looked up by resource name at run time, so the inflated layout must define ids banner1 to
 * banner4 alongside bannerLayout1 and bannerLayout2.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.framework.domain.Banner;

import app.image.ImageLoader;
import app.core.UserSession;
import app.core.AppContextHolder;

public class Banner4View extends LinearLayout {

    public Banner4View(Context context) {
        super(context);
        init(context);
    }

    public Banner4View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Banner4View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayout.inflate(context, R.layout.view_banner4_layout, this);
    }

    public void show(final MainRecommend mainRecommend) {
        // A null recommend, a null list or an empty list hides the view, so every later branch can
        // assume at least one banner.
        if (mainRecommend == null || mainRecommend.banners == null || mainRecommend.banners.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            boolean _title = false;
            boolean _subtitle = false;
            TextView titleView = findViewById(R.id.title_name);
            // An empty title still gets the literal text Banner. The flag set here lets the title
            // bar be hidden when the subtitle is also empty.
            if (TextUtils.isEmpty(mainRecommend.title)) {
                _title = true;
                titleView.setText("Banner");
            } else {
                titleView.setText(mainRecommend.title);
            }
            TextView subtitleView = findViewById(R.id.subtitle_name);
            if (TextUtils.isEmpty(mainRecommend.subTitle)) {
                _subtitle = true;
                subtitleView.setVisibility(GONE);
            } else {
                subtitleView.setVisibility(VISIBLE);
                // The subtitle follows the title after a middle-dot separator, so a subtitle Hot
                // becomes " · Hot".
                subtitleView.setText(" · " + mainRecommend.subTitle);
            }
            //隐藏标题右边按钮
            findViewById(R.id.title_more).setVisibility(GONE);
            //如果名称和副标题都没有则整个栏都隐藏
            if (_title && _subtitle) {
                findViewById(R.id.bannerTitleLayout).setVisibility(GONE);
            } else {
                findViewById(R.id.bannerTitleLayout).setVisibility(VISIBLE);
            }
            //4个及以上
            if (mainRecommend.banners.size() >= 4) {
                View layout1 = findViewById(R.id.bannerLayout1);
                View layout2 = findViewById(R.id.bannerLayout2);
                layout1.setVisibility(VISIBLE);
                layout2.setVisibility(VISIBLE);
                for (int i = 0; i < 4; i++) {
                    final Banner banner = mainRecommend.banners.get(i);
                    // The id is resolved by name against the application's package, so i = 2 looks
                    // up banner3.
                    ImageView view = findViewById(AppContextHolder.appContext.getResources().getIdentifier("banner" + (i + 1), "id", AppContextHolder.getPackageName()));
                    view.setVisibility(VISIBLE);
                    ImageLoader loader = ImageLoader.forUrl(banner.getImageUrl());
                    // All four padding values passed to the loader come from
                    // UserSession.cornerCard.
                    loader.setPadding(UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard);
                    loader.into(getContext(), view, null);
                    // The banner is captured per iteration, so each tile opens its own click type
                    // and params, tagged with a fixed source label.
                    view.setOnClickListener(v -> {
                        GotoExecutor.execute(DensityUtils.getActivity(this), banner.getClickType(), banner.getParams(), "运营banner");
                    });
                }
            } else if (mainRecommend.banners.size() >= 2) {
                //2到3个
                View layout1 = findViewById(R.id.bannerLayout1);
                // With two or three banners only banner1 and banner2 are filled and bannerLayout2
                // is hidden, so a third banner is dropped.
                View layout2 = findViewById(R.id.bannerLayout2);
                layout1.setVisibility(VISIBLE);
                layout2.setVisibility(GONE);
                for (int i = 0; i < 2; i++) {
                    final Banner banner = mainRecommend.banners.get(i);
                    ImageView view = findViewById(AppContextHolder.appContext.getResources().getIdentifier("banner" + (i + 1), "id", AppContextHolder.getPackageName()));
                    view.setVisibility(VISIBLE);
                    ImageLoader loader = ImageLoader.forUrl(banner.getImageUrl());
                    loader.setPadding(UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard);
                    loader.into(getContext(), view, null);
                    view.setOnClickListener(v -> {
                        GotoExecutor.execute(DensityUtils.getActivity(this), banner.getClickType(), banner.getParams(), "运营banner");
                    });
                }
            } else {
                //小于2个
                View layout1 = findViewById(R.id.bannerLayout1);
                // Only a single banner reaches this branch. banner1 gets it, and bannerLayout2 is
                // hidden as in the two-banner case.
                View layout2 = findViewById(R.id.bannerLayout2);
                layout1.setVisibility(VISIBLE);
                layout2.setVisibility(GONE);
                for (int i = 0; i < 2; i++) {
                    ImageView view = findViewById(AppContextHolder.appContext.getResources().getIdentifier("banner" + (i + 1), "id", AppContextHolder.getPackageName()));
                    // Index 1 is hidden before get(i) is reached, because the list here has one
                    // element and get(1) would throw.
                    if (i == 1) {
                        view.setVisibility(GONE);
                    } else {
                        final Banner banner = mainRecommend.banners.get(i);
                        ImageLoader loader = ImageLoader.forUrl(banner.getImageUrl());
                        loader.setPadding(UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard);
                        loader.into(getContext(), view, null);
                        view.setOnClickListener(v -> {
                            GotoExecutor.execute(DensityUtils.getActivity(this), banner.getClickType(), banner.getParams(), "运营banner");
                        });
                    }
                }
            }
        }
    }

}
