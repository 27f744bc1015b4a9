/*
 * Shows one Question the user asked as a list row. bindData fills the image preview, the reward
 * content block, the creation time, the best label and the answer count, and makes the whole row
 * open the question's profile screen. The ViewHolder finds each view once when the row is created,
 * and the method reference hands its constructor to the cell framework.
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
import com.talbevia.find.common.widget.RewardContentLayout;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.framework.domain.Question;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class MyQuestionCell extends BaseCell<MyQuestionCell.ViewHolder> {

    public Context context;
    public Question question;

    public MyQuestionCell(Context context, Question question) {
        this.context = context;
        this.question = question;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        String[] images = question.getImages();
        // Questions carry their images as a String array rather than a list, which selects the
        // array overload of showImageNums.
        ViewUtils.showImageNums(context, images, holder.cover, holder.imgNum);
        holder.rewardContentLayout.showContent(question);
        holder.timestamp.setText(DensityUtils.formatTime(question.getCreateDate()));
        if (question.getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        // The answer count is joined to a fixed suffix, so 2 answers give 2 followed by it; the
        // target is the view with the bottom_title id.
        String s = question.getAnswerCount() + "个回答";
        holder.answerCount.setText(s);
        // The listener is replaced on each bind, so a recycled row opens the current question. The
        // activity is started before the click is recorded for analytics.
        holder.itemView.setOnClickListener(v -> {
            QuestionProfileActivity.start(context, question);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_myquestion;
    }

    public static class ViewHolder extends BaseViewHolder {
        public ImageView cover;
        public TextView imgNum;
        public TextView timestamp;
        public RewardContentLayout rewardContentLayout;
        public TextView label;
        public TextView answerCount;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            imgNum = itemView.findViewById(R.id.imgNum);
            timestamp = itemView.findViewById(R.id.timestamp);
            rewardContentLayout = itemView.findViewById(R.id.rewardContentLayout);
            label = itemView.findViewById(R.id.label);
            answerCount = itemView.findViewById(R.id.bottom_title);
        }
    }

}
