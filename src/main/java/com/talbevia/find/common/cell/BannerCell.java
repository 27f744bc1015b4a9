/*
 * Shows a carousel of operation banners across two grid spans. The holder owns a BannerViewAdapter
 * built from a list. bindData swaps in a new adapter only when the cell's list is a different
 * object from the holder's, so setBanners followed by a rebind refreshes the content. Binding also
 * passes the adapter position to the adapter, reports a card-show event for the first banner,
 * starts auto scroll, and reports exposure when a recommend is present.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.utils.ForceIntoHelper;
import com.talbevia.find.common.view.BannerViewAdapter;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Banner;
import com.talbevia.framework.ui.banner.BannerView;

import app.log.Logger;
import com.talbevia.framework.cement.CellFactory;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;

import java.util.List;

public class BannerCell extends BaseCell<BannerCell.ViewHolder> {

    public Context context;
    public List<Banner> banners;
    public MainRecommend recommend;

    public BannerCell(Context context, List<Banner> banners,
                      MainRecommend recommend) {
        this.context = context;
        this.banners = banners;
        this.recommend = recommend;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        // The holder builds its adapter from the banners list current at creation. setBanners only
        // replaces this field, and bindData rebuilds the adapter when the holder's list differs.
        return view -> new BannerCell.ViewHolder(view, banners);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_main_banner;
    }

    @Override
    public int getSpanSize(int spanCount, int spanIndex, int position) {
        // Returns 2 whatever the arguments.
        return 2;
    }

    /**
     * Only the reference changes; nothing redraws until the next bindData sees a list object that
     * differs from the holder's.
     */
    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public static class ViewHolder extends BaseViewHolder {
        public BannerView bannerView;
        public BannerViewAdapter adapter;
        List<Banner> banners;

        public ViewHolder(View itemView, List<Banner> banners) {
            super(itemView);
            this.banners = banners;
            bannerView = itemView.findViewById(R.id.bannerView);
            adapter = new BannerViewAdapter(banners);
            bannerView.setAdapter(adapter);
            bannerView.hideIndicators();
        }

        /**
         * Forwards the row's adapter position to the banner adapter; bindData calls it on every
         * bind, whether or not the adapter was rebuilt.
         */
        public void setPos(int position) {
            adapter.setPosition(position);
        }
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        int pos = holder.getAdapterPosition();
        Logger.log("adventure-main", "BannerModel bindData");
        // The comparison is by identity, so a list changed in place keeps the old adapter, and a
        // null list also leaves the previous adapter in place.
        if (banners != null && holder.banners != banners) {
            holder.banners = banners;
            holder.adapter = new BannerViewAdapter(banners);
            holder.bannerView.setAdapter(holder.adapter);
            holder.bannerView.hideIndicators();
        }
        holder.setPos(pos);
        // A null or empty list hides the carousel and skips both the analytics event and auto
        // scroll; otherwise the event uses the first banner's id and pos + 1.
        if (banners != null && banners.size() > 0) {
            ShenceEvent.eventCardShow(context, "运营banner位", String.valueOf(banners.get(0).getId()), pos + 1);
            holder.bannerView.setVisibility(View.VISIBLE);
            holder.bannerView.startAutoScroll();
        } else {
            holder.bannerView.setVisibility(View.GONE);
        }
        if (recommend != null) {
            ForceIntoHelper.exposureForceInto(recommend);
        }
    }

}
