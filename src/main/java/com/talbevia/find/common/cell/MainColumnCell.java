/*
 * Renders the column section of the home list: a title with a fallback text, an optional subtitle,
 * a link to the past column list, and a paged layout of the ColumnPage's columns. The cell owns a
 * set of ids and hands that same set to every holder it binds, so what the column layout stores
 * there outlives any single holder.
 */
package com.talbevia.find.common.cell;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnListActivity;
import com.talbevia.find.common.widget.ColumnListLayoutWithViewPager;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.domain.ColumnPage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

import java.util.HashSet;
import java.util.Set;

public class MainColumnCell extends BaseCell<MainColumnCell.ViewHolder> {
    public Activity mContext;
    public ColumnPage columnPage;
    /**
     * The set is kept on the cell rather than the holder, so it persists when the cell is bound to
     * a new holder.
     */
    public Set<Long> uniqueIds = new HashSet<>();

    public MainColumnCell(Activity context, ColumnPage columnPage) {
        this.mContext = context;
        this.columnPage = columnPage;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // An empty subtitle hides the view.
        if(!TextUtils.isEmpty(columnPage.subTitle)){
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(columnPage.subTitle);
        } else {
            holder.subTitleView.setVisibility(View.GONE);
        }
        // A null or empty title falls back to a fixed default title.
        holder.titleName.setText(TextUtils.isEmpty(columnPage.title) ? "这体验真绝" : columnPage.title);
        ShenceUtils.setViewID(holder.titleBarRight,"往期专栏");
        holder.titleBarRight.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ColumnListActivity.class);
            // Tells the column list screen which entrance opened it.
            intent.putExtra("entrance_module", "往期专栏");
            mContext.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.columnLayout.setUniqueIds(uniqueIds);
        holder.columnLayout.setColumns(columnPage.columnList);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_main_column;
    }

    /**
     * Looks the four views up once. columnLayout needs no cast because the generic findViewById
     * infers its type.
     */
    public static class ViewHolder extends BaseViewHolder {

        public TextView titleName;
        public TextView subTitleView;
        public View titleBarRight;
        public ColumnListLayoutWithViewPager columnLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleName = (TextView) itemView.findViewById(R.id.title_name);
            subTitleView= (TextView) itemView.findViewById(R.id.subTitle);
            titleBarRight = itemView.findViewById(R.id.titleBarRight);
            columnLayout = itemView.findViewById(R.id.columnLayout);
        }
    }
}
