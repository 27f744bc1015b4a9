/*
 * Base for cells that show an Experience. Subclasses supply createHolder, which becomes the
 * framework's holder creator, plus their own layout and binding. bindData reports a show event
 * and, unless the context is an ExperienceProfileActivity, makes the row open that experience's
 * profile and report a click. A subclass that overrides bindData must call super to keep both
 * behaviours.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;

import com.talbevia.find.group.view.ExperienceProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Experience;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.CellFactory;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;

public abstract class BaseExperienceCell<T extends BaseExperienceCell.ViewHolder> extends BaseCell<T> {

    public Context mContext;
    public Experience experience;

    public BaseExperienceCell(Context mContext,
                              Experience experience) {
        super();
        this.mContext = mContext;
        this.experience = experience;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public CellFactory.ViewHolderCreator<T> getViewHolderCreator() {
        // The method reference defers holder construction to the subclass's createHolder.
        return this::createHolder;
    }

    public abstract T createHolder(View view);

    @Override
    public void bindData(T holder) {
        super.bindData(holder);
        ShenceEvent.expShow(mContext, experience);
        // Inside the profile screen no listener is set, so tapping a row there does not open the
        // profile screen again.
        if (!(mContext instanceof ExperienceProfileActivity)) {
            holder.itemView.setOnClickListener(v -> {
                // With a null experience the click only reaches the auto-track call, and nothing
                // opens.
                if (experience != null) {
                    ExperienceProfileActivity.start(mContext, experience);
                    ShenceEvent.expClick(mContext, experience);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
