/*
 * Binds one of the user's answers into a list row: the prefixed question, a label, the answer
 * text, an image cover with count, and the creation time. A line of the form "N个评论" comes from
 * getChildrenNum. Tapping opens the question's profile screen. The answer must carry its question,
 * because bindData reads answer.getQuestion() without a null check.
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
import com.talbevia.find.common.widget.LabelLayout;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.framework.domain.Answer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.CellFactory;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import app.util.StringUtils;

public class MyAnswerCell extends BaseCell<MyAnswerCell.ViewHolder> {

    /**
     * Used to show the images and to start QuestionProfileActivity.
     */
    public Context context;
    public Answer answer;

    public MyAnswerCell(Context context, Answer answer) {
        this.context = context;
        this.answer = answer;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_my_answer;
    }

    @Override
    public CellFactory.ViewHolderCreator<MyAnswerCell.ViewHolder> getViewHolderCreator() {
        // The constructor reference builds one holder for each inflated view of
        // cell_layout_my_answer.
        return MyAnswerCell.ViewHolder::new;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(MyAnswerCell.ViewHolder holder) {
        super.bindData(holder);
        // The prefix and the question text are joined, then set as a String.
        holder.question.setText(StringUtils.styled("问: ").append(answer.getQuestion().getQuestion()).toString());
        holder.labelLayout.showLabel(answer);
        holder.answer.setText(answer.getAnswer());
        String[] images = answer.getImages();
        // The cover and the image count view are both driven from the answer's images array.
        ViewUtils.showImageNums(context, images, holder.cover, holder.imgNum);
        holder.timestamp.setText(DensityUtils.formatTime(answer.getCreateDate()));
        holder.itemView.setOnClickListener(v -> {
            // The tap uses the question id, not the answer's own id.
            QuestionProfileActivity.start(context, answer.getQuestionId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Uses getChildrenNum, whereas MyAdoptCell uses getChildrenAnswerCount; a count of 0 still
        // shows "0个评论".
        holder.bottomTitle.setText(answer.getChildrenNum() + "个评论");
    }

    public static class ViewHolder extends BaseViewHolder {

        public ImageView cover;
        public LabelLayout labelLayout;
        public TextView imgNum;
        public TextView answer;
        public TextView question;
        public TextView timestamp;
        public TextView bottomTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (itemView.findViewById(R.id.cover));
            imgNum = (itemView.findViewById(R.id.imgNum));
            labelLayout = itemView.findViewById(R.id.labelLayout);
            answer = (itemView.findViewById(R.id.answer));
            question = (itemView.findViewById(R.id.question));
            timestamp = (itemView.findViewById(R.id.timestamp));
            // bottomTitle is where the comment-count line goes.
            bottomTitle = itemView.findViewById(R.id.bottom_title);
        }
    }
}
