/*
 * Base for cells that show a Moment. Subclasses provide createHolder, which becomes the holder
 * creator, and bindData reports a show event. Outside MomentProfileActivity, bindData routes row
 * taps through onItemClick, which subclasses may override. The base onItemClick ignores the
 * position, opens the moment's profile and reports a click. Subclasses overriding bindData must
 * call super to keep this.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;

import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Moment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.CellFactory;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;

public abstract class BaseMomentCell<T extends BaseMomentCell.ViewHolder> extends BaseCell<T> {

    public Context mContext;
    public Moment moment;

    public BaseMomentCell(Context mContext,
                          Moment moment) {
        super();
        this.mContext = mContext;
        this.moment = moment;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public CellFactory.ViewHolderCreator<T> getViewHolderCreator() {
        return this::createHolder;
    }

    public abstract T createHolder(View view);

    /**
     * The position argument is unused here, and a null moment makes the click do nothing.
     */
    public void onItemClick(int pos) {
        if (moment != null) {
            MomentProfileActivity.start(mContext, moment);
            ShenceEvent.momentClick(mContext, moment);
        }
    }

    @Override
    public void bindData(T holder) {
        super.bindData(holder);
        ShenceEvent.momentShow(mContext, moment);
        // Inside the moment profile screen no listener is set, so a tap there does not open the
        // same screen again.
        if (!(mContext instanceof MomentProfileActivity)) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, not at bind time, so it reflects the
                // row's current place.
                onItemClick(holder.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
