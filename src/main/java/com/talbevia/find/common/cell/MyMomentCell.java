/*
 * Binds one Moment to a row in the user's own moment list. The row shows the moment's text, either
 * a link preview or its image attachments, a best label, a formatted creation time and a comment
 * count. The base class holds the moment and context, while createHolder and the ViewHolder
 * constructor resolve the views once per row.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.LinkLayout;
import com.talbevia.framework.domain.Moment;

import java.util.List;

public class MyMomentCell extends BaseMomentCell<MyMomentCell.ViewHolder> {

    public MyMomentCell(Context context, Moment moment) {
        super(context, moment);
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        holder.content.setText(moment.getContent());
        // Attachment type 3 selects the link branch, which shows the link layout and leaves the
        // attachment list unused. Any other type hides the link layout and passes the attachments
        // on.
        if (moment.getAttachmentsType() == 3) {
            // The cast selects the List overload of showImageNums, because a bare null would also
            // match the String array overload and would not compile.
            ViewUtils.showImageNums(mContext, (List<String>) null, holder.cover, holder.imgNum);
            holder.linkLayout.setVisibility(View.VISIBLE);
            holder.linkLayout.showLink(moment.getLink());
        } else {
            holder.linkLayout.setVisibility(View.GONE);
            List<String> attachments = moment.getAttachments();
            ViewUtils.showImageNums(mContext, attachments, holder.cover, holder.imgNum);
        }
        if (moment.getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        holder.timestamp.setText(DensityUtils.formatTime(moment.getCreated()));
        // A count of 0 still renders, as 0 followed by the fixed suffix.
        holder.bottomTitle.setText(moment.getCommentCount() + "个评论");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_my_moment;
    }

    public static class ViewHolder extends BaseMomentCell.ViewHolder {
        public TextView content;
        public TextView timestamp;
        public TextView label;
        public ImageView cover;
        public TextView imgNum;
        public TextView bottomTitle;
        public LinkLayout linkLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            cover = itemView.findViewById(R.id.cover);
            imgNum = itemView.findViewById(R.id.imgNum);
            content = itemView.findViewById(R.id.content);
            timestamp = itemView.findViewById(R.id.timestamp);
            bottomTitle = itemView.findViewById(R.id.bottom_title);
            linkLayout = itemView.findViewById(R.id.linkLayout);
        }
    }

}
