/*
 * Shows a titled section of banner images from a MainRecommend. Tapping an image runs its click
 * type and params through GotoExecutor and reports the click to Sensors Data. bindData sets the
 * title and subtitle, then showBanners fills the container. showBanners reuses the image views
 * already in the container and adds new ones only when the list has more banners than children.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.framework.domain.Banner;
import com.talbevia.framework.ui.FixAspectRatioImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.UserSession;
import app.image.ImageLoader;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import java.util.List;

public class SearchBannerCell extends BaseCell<SearchBannerCell.ViewHolder> {

    public MainRecommend recommend;
    public Context context;

    public SearchBannerCell(Context context, MainRecommend mainRecommend) {
        this.context = context;
        this.recommend = mainRecommend;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    /**
     * A child at index i is created only when the container has i or fewer children. For example,
     * with 2 children and 3 banners, a single view is added at i = 2. New views fill the width,
     * wrap their height, keep an aspect ratio of 4.311, and take itemInnerPadding as top margin.
     */
    private void showBanners(LinearLayout container, List<Banner> banners) {
        for (int i = 0; i < banners.size(); i++) {
            if (i >= container.getChildCount()) {
                FixAspectRatioImageView view = new FixAspectRatioImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAspectRatio(4.311);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = UserSession.itemInnerPadding;
                container.addView(view, layoutParams);
            }
            // Captured as a final local so each click listener keeps its own banner.
            final Banner banner = banners.get(i);
            ImageView view = (ImageView) container.getChildAt(i);
            view.setOnClickListener(v -> {
                GotoExecutor.execute(context, banner.getClickType(), banner.getParams());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // All four corners are rounded by the same cornerCard radius.
            ImageLoader loader = ImageLoader.forUrl(banner.getImageUrl());
            int corner = UserSession.cornerCard;
            loader.setCorners(corner, corner, corner, corner);
            loader.into(context, view, null);
        }
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // An empty subtitle hides its view, and an empty title falls back to the text "Banner".
        if (TextUtils.isEmpty(recommend.subTitle)) {
            holder.subTitle.setVisibility(View.GONE);
        } else {
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.subTitle.setText(recommend.subTitle);
        }
        if (TextUtils.isEmpty(recommend.title)) {
            holder.title.setText("Banner");
        } else {
            holder.title.setText(recommend.title);
        }
        // recommend.banners must be non-null, because showBanners calls size() on it.
        showBanners(holder.container, recommend.banners);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_search_banner;
    }


    public static class ViewHolder extends BaseViewHolder {
        public TextView title;
        public TextView subTitle;
        public LinearLayout container;

        public ViewHolder(View rootView) {
            super(rootView);
            title = (TextView) rootView.findViewById(R.id.title_name);
            subTitle = (TextView) rootView.findViewById(R.id.subtitle_name);
            container = (LinearLayout) rootView.findViewById(R.id.container);
        }
    }
}
