/*
 * Column cell that hands its Column and adapter position to a ColumnLayout. It keeps a reference
 * to that layout so playVideo can be called on the cell later. playVideo does nothing until
 * bindData has run, because columnLayout stays null until then.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.view.View;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.ColumnLayout;
import com.talbevia.framework.domain.Column;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * 专栏cell
 *
 */
public class ColumnCell extends BaseCell<ColumnCell.ViewHolder> {

    public Column column;
    public Context context;
    /**
     * Null until the first bindData; afterwards it points to the layout of the holder most
     * recently bound by this cell.
     */
    public ColumnLayout columnLayout;

    public ColumnCell(Context context, Column column) {
        this.column = column;
        this.context = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        // The null check turns a call made before any binding into a no-op.
        if (columnLayout != null) {
            columnLayout.playVideo();
        }
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The layout is stored before showColumn runs, so playVideo targets the same view that
        // shows this column.
        columnLayout = holder.columnLayout;
        // getAdapterPosition is read at bind time and passed along with the column.
        holder.columnLayout.showColumn(column, holder.getAdapterPosition());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_column;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ColumnLayout columnLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            columnLayout = itemView.findViewById(R.id.columnLayout);
        }
    }
}
