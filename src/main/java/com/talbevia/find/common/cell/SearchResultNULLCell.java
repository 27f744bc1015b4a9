/*
 * Fills the row shown for an empty search result, whose button opens the question publishing
 * screen. bindData sets the click listener on the ask view. The listener starts
 * PublishQuestionActivity2 from the stored activity with two null arguments and reports the click
 * to Sensors Data.
 */
package com.talbevia.find.common.cell;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.qa.view.PublishQuestionActivity2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class SearchResultNULLCell extends BaseCell<SearchResultNULLCell.ViewHolder> {

    /**
     * The activity from which the publishing screen is started when the button is tapped.
     */
    public Activity activity;

    public SearchResultNULLCell(Activity activity) {
        this.activity = activity;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        holder.ask.setOnClickListener(view -> {
            PublishQuestionActivity2.start(activity, null, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_search_result_null;
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView ask;

        public ViewHolder(View rootView) {
            super(rootView);
            ask = (TextView) rootView.findViewById(R.id.ask_question);
        }
    }
}
