/*
 * Shows one subject as a cover image and a title. Tapping the row opens that subject's profile by
 * id. The cover is loaded through ImageLoader, with Dimens.cornerCard passed for all four sides of
 * setPadding before into() is called. The tap is also reported to Sensors Data auto-tracking.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.qa.view.SubjectProfileActivity;
import com.talbevia.framework.domain.Subject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.core.Dimens;
import app.image.ImageLoader;

public class SubjectListCell extends BaseCell<SubjectListCell.ViewHolder> {
    public Context context;
    public Subject subject;

    public SubjectListCell(Context context, Subject subject) {
        this.subject = subject;
        this.context = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_subject;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        ImageLoader loader = ImageLoader.forUrl(subject.getImageCover());
        // Set on the loader before into(), so the load is started with the corner value already in
        // place.
        loader.setPadding(Dimens.cornerCard, Dimens.cornerCard, Dimens.cornerCard, Dimens.cornerCard);
        loader.into(context, holder.cover, null);
        holder.title.setText(subject.getTitle());
        // The listener reads the subject field when the tap happens, so it opens whichever subject
        // the cell holds at that moment.
        holder.itemView.setOnClickListener(v -> {
            SubjectProfileActivity.start(context, subject.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static class ViewHolder extends BaseViewHolder {
        public ImageView cover;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
        }
    }
}
