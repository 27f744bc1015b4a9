/*
 * Binds one Experience to a row in the user's own experience list. The base class holds the
 * experience and context, createHolder builds the ViewHolder that looks up the row's views once,
 * and bindData copies the experience's fields into those views. Each bind sets every view it
 * touches in both branches, so a recycled holder never keeps the previous row's state.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.framework.domain.Experience;

import java.util.List;

public class MyExperienceCell extends BaseExperienceCell<MyExperienceCell.ViewHolder> {

    public MyExperienceCell(Context context, Experience experience) {
        super(context, experience);
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The first content line gets a fixed prefix. The second and third lines show the
        // highlighted variants of their content.
        holder.contentF.setText("难题: " + experience.getContentF());
        holder.contentT.setText(experience.getHighContentT());
        // The second line is hidden when the plain content is null or empty, but the text it shows
        // comes from the highlighted getter, so both getters must stay in step.
        if (TextUtils.isEmpty(experience.getContentS())) {
            holder.contentS.setVisibility(View.GONE);
        } else {
            holder.contentS.setVisibility(View.VISIBLE);
            holder.contentS.setText(experience.getHighContentS());
        }
        List<String> attachments = experience.getAttachments();
        ViewUtils.showImageNums(mContext, attachments, holder.cover, holder.imgNum);
        // Only a value of exactly 1 shows the label; 0 or any other value hides it.
        if (experience.getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        holder.timestamp.setText(DensityUtils.formatTime(experience.getCreated()));
        // The comment count is joined to a fixed suffix as a number, so a count of 3 renders as 3
        // followed by that suffix.
        holder.bottomTitle.setText(experience.getCommentCount() + "个评论");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_my_experience;
    }

    public static class ViewHolder extends BaseExperienceCell.ViewHolder {
        public TextView contentF;
        public TextView contentS;
        public TextView contentT;
        public TextView timestamp;
        public TextView label;
        public ImageView cover;
        public TextView imgNum;
        public TextView bottomTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            cover = itemView.findViewById(R.id.cover);
            imgNum = itemView.findViewById(R.id.imgNum);
            contentF = itemView.findViewById(R.id.contentF);
            contentS = itemView.findViewById(R.id.contentS);
            contentT = itemView.findViewById(R.id.contentT);
            timestamp = itemView.findViewById(R.id.timestamp);
            bottomTitle = itemView.findViewById(R.id.bottom_title);
        }
    }

}
