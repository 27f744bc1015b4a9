/*
 * Provides a spacer cell in the home list, with its own layout and a holder that binds nothing.
 */
package com.talbevia.find.common.cell;

import android.view.View;

import com.talbevia.find.R;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * Describe: 间隙
 */

public class MainGapCell extends BaseCell<MainGapCell.ViewHolder> {

    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
    }

    @Override
    public int getSpanSize(int spanCount, int p, int position) {
        // Always claims 2 spans, whatever spanCount is passed, so in a two-column grid the gap
        // fills the whole row.
        return 2;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_main_gap;
    }
}
