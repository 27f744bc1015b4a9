/*
 * Shows a fixed local banner image that calls NotificationUtils.INSTANCE.guideOpen when tapped. No
 * model data is involved, so every bind applies the same aspect ratio, image and click listener.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;

import com.talbevia.find.R;
import com.talbevia.find.common.utils.NotificationUtils;
import com.talbevia.framework.ui.FixAspectRatioImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.image.ImageLoader;
import com.talbevia.framework.cement.CellFactory;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;

public class BannerImageCell extends BaseCell<BannerImageCell.ViewHolder> {

    public Context context;

    public BannerImageCell(Context context) {
        this.context = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_image2;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The ratio is fixed at 5.9 on every bind, independent of the image loaded afterwards.
        holder.cover.setAspectRatio(5.9f);
        ImageLoader.forResource(R.drawable.bg_push_banner).into(context, holder.cover, null);
        holder.itemView.setOnClickListener(v -> {
            // The click needs only the stored context; the view and position play no part in what
            // opens.
            NotificationUtils.INSTANCE.guideOpen(context);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static class ViewHolder extends BaseViewHolder {
        public FixAspectRatioImageView cover;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cellImage);
        }
    }
}
