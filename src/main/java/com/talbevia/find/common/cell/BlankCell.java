/*
 * Placeholder cell that inflates cell_layout_blank and binds no data. Its holder looks up no child
 * views, so the cell only fills a slot in the list.
 */
package com.talbevia.find.common.cell;

import android.view.View;

import com.talbevia.find.R;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * 一个空的Cell，用于占位置
 *
 */
public class BlankCell extends BaseCell<BlankCell.ViewHolder> {

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return itemView -> new BlankCell.ViewHolder(itemView);
    }

    /**
     * Only defers to the base binding, because there is no model to show.
     */
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_blank;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
