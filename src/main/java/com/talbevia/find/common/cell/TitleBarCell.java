/*
 * A header row that shows one title string in a padded title-bar layout, with no clicks and no
 * optional parts.
 */
package com.talbevia.find.common.cell;

import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class TitleBarCell extends BaseCell<TitleBarCell.ViewHolder> {
    public String titleName;

    public TitleBarCell(String titleName) {
        this.titleName = titleName;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_group_titlebar_padding;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // A null titleName goes straight to setText, which leaves the TextView showing empty text.
        holder.title.setText(titleName);
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_name);
        }
    }
}
