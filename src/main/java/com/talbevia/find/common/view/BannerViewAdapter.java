/*
 * Feeds a looping pager with one page per Banner from the list passed in. Each page inflates the
 * banner item layout and loads the banner image, padded on all four sides by the shared session
 * corner value. A tap runs the banner's click action and then records two analytics events.
 */
package com.talbevia.find.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.domain.Banner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.UserSession;
import app.image.ImageLoader;
import app.ui.pager.LoopPagerAdapter;

import java.util.List;

public class BannerViewAdapter extends LoopPagerAdapter {

    public Context mContext;

    public List<Banner> banners;

    public int position = -1;


    public BannerViewAdapter(List<Banner> banners) {

        this.banners = banners;
    }

    @Override
    public int getSize() {

        // banners must be non-null; an empty list gives zero pages.
        return banners.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {

        // The first container's context is kept and reused for later pages and for click handlers.
        if (mContext == null) {

            mContext = container.getContext();
        }

        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_item, null);

        ImageView mImage = root.findViewById(R.id.image);

        // position indexes banners directly, so it must lie in 0..getSize()-1; anything else
        // throws.
        final Banner banner = banners.get(position);

        ImageLoader imageLoader = ImageLoader.forUrl(banner.getImageUrl());

        imageLoader.setPadding(UserSession.cornerCard,UserSession.cornerCard,UserSession.cornerCard,UserSession.cornerCard);

        imageLoader.into(mContext, mImage, null);

        ShenceUtils.setViewID(mImage, "活动banner");

        mImage.setOnClickListener(v -> {
            GotoExecutor.execute(mContext, banner.getClickType(), banner.getParams(), "运营banner");
            // The reported slot is one-based, so page 0 is reported as 1.
            ShenceEvent.eventCardClick(mContext, "运营位banner", String.valueOf(banner.getId()), position + 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return root;
    }

    public void setPosition(int position) {

        this.position = position;
    }
}
