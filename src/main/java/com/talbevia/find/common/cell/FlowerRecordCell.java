/*
 * Shows one flower transaction row with its title, creation time and a signed count, coloured by
 * whether the count is negative. The constructor keeps the context and the record, and bindData
 * reads them each time the row is bound. The avatar view in the layout is reset and hidden on
 * every bind.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.framework.domain.FlowerRecord;
import com.talbevia.framework.ui.CircleImageView;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.util.StringUtils;

public class FlowerRecordCell extends BaseCell<FlowerRecordCell.ViewHolder> {

    public Context context;
    public FlowerRecord flowerRecord;

    public FlowerRecordCell(Context context, FlowerRecord customMessage) {
        this.context = context;
        this.flowerRecord = customMessage;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // Clears any earlier image with a plain color and then hides the avatar, so this row type
        // never shows one.
        holder.avatar.setImageResource(R.color.application_divider_line);
        holder.avatar.setVisibility(View.GONE);
        holder.title.setText(flowerRecord.getTitle());
        holder.time.setText(flowerRecord.getCreateTime());
        // Zero and positive counts get a leading plus and are shown in red. Negative counts are
        // printed as they are, with their own minus sign, in black. Example: 5 shows +5, 0 shows
        // +0 and -3 shows -3.
        if (flowerRecord.getFlowerCount() >= 0) {
            holder.flowerCount.setTextColor(DensityUtils.getColor(R.color.common_red));
            holder.flowerCount.setText(StringUtils.wrap("+").append(flowerRecord.getFlowerCount()).toString());
        } else {
            holder.flowerCount.setTextColor(DensityUtils.getColor(R.color.text_black3));
            holder.flowerCount.setText(String.valueOf(flowerRecord.getFlowerCount()));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_flower_record;
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView title, time, flowerCount;
        public CircleImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.timestamp);
            avatar = itemView.findViewById(R.id.avatar);
            flowerCount = itemView.findViewById(R.id.flower_count);
        }
    }
}
