/*
 * Shows a column preview: an optional stage label, the name, an optional summary, and a video view
 * that is given only the column image. Tapping that view's cover passes the column's notice URL to
 * GotoExecutor with type 2 and records the click.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.widget.DQVideoView4Column;
import com.talbevia.framework.domain.Column;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.util.StringUtils;

public class ColumnPreviewCell extends BaseCell<ColumnPreviewCell.ViewHolder> {
    public Column column;
    public Context context;

    public ColumnPreviewCell(Context context, Column column) {
        this.column = column;
        this.context = context;
    }

    @Override
    public CellFactory.ViewHolderCreator<ColumnPreviewCell.ViewHolder> getViewHolderCreator() {
        return ColumnPreviewCell.ViewHolder::new;
    }

    @Override
    public void bindData(ColumnPreviewCell.ViewHolder holder) {
        super.bindData(holder);
        // Uses the same "第 N 期" label and highlight as the detail header; the label is hidden when
        // the stage is empty.
        if (!TextUtils.isEmpty(column.getStage())) {
            holder.stage.setVisibility(View.VISIBLE);
            holder.stage.setText(DensityUtils.highlight(StringUtils.builder("第 ").append(column.getStage()).append(" 期").toString(), new String[]{column.getStage()}));
        } else {
            holder.stage.setVisibility(View.GONE);
        }
        holder.columnName.setText(column.getName());
        // The summary view is hidden when the summary is empty.
        if (!TextUtils.isEmpty(column.getSummary())) {
            holder.columnDes.setVisibility(View.VISIBLE);
            holder.columnDes.setText(column.getSummary());
        } else {
            holder.columnDes.setVisibility(View.GONE);
        }
        // Name and video URL are null here, so only the column image reaches the player, as its
        // cover.
        holder.videoView.setPlayParams(null, null, column.getImgUrl());
        holder.videoView.setCoverClickListener(v->{
            // The handler reads column at tap time, so it uses whatever column the cell holds
            // then.
            GotoExecutor.execute(context,2,column.getNoticeUrl());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_column_preview;
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView columnName;
        public TextView columnDes;
        public TextView stage;
        public DQVideoView4Column videoView;

        public ViewHolder(View itemView) {
            super(itemView);
            columnName = itemView.findViewById(R.id.columnName);
            columnDes = itemView.findViewById(R.id.columnDes);
            videoView = itemView.findViewById(R.id.videoView);
            stage = itemView.findViewById(R.id.stage);
        }
    }
}
