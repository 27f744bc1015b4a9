/*
 * Binds an answer into a list row: the question with the prefix "问: ", the answer text, a label,
 * the creation time, an image cover with count, and a comment-count line. Tapping the row opens
 * the question's profile screen. The answer must carry its question, because bindData reads
 * answer.getQuestion() without a null check.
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

/**
 * <p>
 * 被领养的答题
 */
public class MyAdoptCell extends BaseCell<MyAdoptCell.ViewHolder> {
    /**
     * Used to show the images and to start QuestionProfileActivity.
     */
    public Context mContext;

    public Answer answer;

    public MyAdoptCell(Context mContext, Answer answer) {
        this.mContext = mContext;
        this.answer = answer;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_my_admire;
    }

    @Override
    public CellFactory.ViewHolderCreator<MyAdoptCell.ViewHolder> getViewHolderCreator() {
        // The constructor reference builds one holder for each inflated view of
        // cell_layout_my_admire.
        return MyAdoptCell.ViewHolder::new;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(MyAdoptCell.ViewHolder holder) {
        super.bindData(holder);

        // The prefix and the question text are joined, then set as a String.
        holder.question.setText(StringUtils.styled("问: ").append(answer.getQuestion().getQuestion()).toString());
        holder.answer.setText(answer.getAnswer());
        // The count comes from getChildrenAnswerCount; for example, 3 shows "3个评论", and 0 still
        // shows "0个评论".
        holder.commentCount.setText(answer.getChildrenAnswerCount() + "个评论");
        holder.labelLayout.showLabel(answer);
        holder.time.setText(DensityUtils.formatTime(answer.getCreateDate()));
        String[] images = answer.getImages();
        // The cover and the image count view are both driven from the answer's images array.
        ViewUtils.showImageNums(mContext, images, holder.cover, holder.imgNum);

        holder.itemView.setOnClickListener(v -> {
            // The tap uses the question id, not the answer's own id.
            QuestionProfileActivity.start(mContext, answer.getQuestionId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView answer;
        public TextView question;
        public TextView time;
        public ImageView cover;
        public TextView imgNum;
        public LabelLayout labelLayout;
        public TextView commentCount;

        public ViewHolder(View itemView) {
            super(itemView);
            answer = itemView.findViewById(R.id.answer);
            question = itemView.findViewById(R.id.question);
            cover = itemView.findViewById(R.id.cover);
            imgNum = itemView.findViewById(R.id.imgNum);
            labelLayout = itemView.findViewById(R.id.labelLayout);
            time = itemView.findViewById(R.id.timestamp);
            // The commentCount field binds to R.id.bottom_title, not to a view named comment.
            commentCount = itemView.findViewById(R.id.bottom_title);
        }
    }
}
