/*
 * Shows one text string in a row using the same cell_layout_empty layout and the same binding as
 * EmptyCell: the constructor keeps the string and bindData writes it into the layout's TextView.
 */
package com.talbevia.find.common.cell;

import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class LastVisibleCell extends BaseCell<LastVisibleCell.ViewHolder>{
    public String content;
    public LastVisibleCell(String content) {
        this.content = content;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // Written on every bind, so a reused holder shows this cell's string. A null string leaves
        // the view empty.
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
