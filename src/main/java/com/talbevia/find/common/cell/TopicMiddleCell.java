/*
 * A static row that inflates a fixed layout and binds no data, so everything it shows comes from
 * the layout itself.
 */
package com.talbevia.find.common.cell;

import android.view.View;

import com.talbevia.find.R;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class TopicMiddleCell extends BaseCell<TopicMiddleCell.ViewHolder> {

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_topic_moment_middle_new;
    }

    @Override
    public int getSpanSize(int totalSpanSize, int position, int childCount) {
        // Takes two spans whatever the grid's total span count or the row's position. In a
        // two-span grid that fills the whole row.
        return 2;
    }

    @Override
    public void bindData(TopicMiddleCell.ViewHolder holder) {
        super.bindData(holder);
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
