/*
 * Shows one text string in a list row: the constructor keeps the string, getViewHolderCreator lets
 * the framework build a ViewHolder from the inflated cell_layout_empty view, and bindData writes
 * the string into that row's TextView.
 */
package com.talbevia.find.common.cell;

import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class EmptyCell extends BaseCell<EmptyCell.ViewHolder>{
    public String content;

    public EmptyCell(String content) {
        this.content = content;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // Set on every bind, so a reused holder never keeps an earlier cell's text.
        holder.emptyTextView.setText(content);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_empty;
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView emptyTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            emptyTextView = itemView.findViewById(R.id.emptyTextView);
        }
    }
}
