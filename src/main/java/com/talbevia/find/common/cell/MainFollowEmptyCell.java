/*
 * Shows the follow tab's empty state as a list cell whose single button opens the theme tab
 * screen.
 */
package com.talbevia.find.common.cell;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.group.view.ThemeTabActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * Describe: 空页面的单元页面
 */

public class MainFollowEmptyCell extends BaseCell<MainFollowEmptyCell.ViewHolder> {

    /**
     * Holds only the button that leads to the theme list.
     */
    public static class ViewHolder extends BaseViewHolder {
        public TextView entranceTheme;

        public ViewHolder(View itemView) {
            super(itemView);
            entranceTheme = itemView.findViewById(R.id.gotoThemeList);
        }
    }

    /**
     * Activity used to start the theme tab screen when the button is tapped.
     */
    public Activity mContext;

    public MainFollowEmptyCell(Activity context) {
        this.mContext = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<MainFollowEmptyCell.ViewHolder> getViewHolderCreator() {
        return MainFollowEmptyCell.ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The listener is set on each bind, so a reused holder starts the screen from this cell's
        // activity.
        holder.entranceTheme.setOnClickListener(v -> {
            ThemeTabActivity.start(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_follow_empty;
    }

}
