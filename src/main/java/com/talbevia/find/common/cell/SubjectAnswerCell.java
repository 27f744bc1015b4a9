/*
 * Shows one answer inside a subject: the asker's avatar and name, the question text with its first
 * image, and the answer text with its image grid. The answer model and mContext come from
 * BaseSubjectAnswerCell, which builds holders through createHolder. This class fills the views
 * after the base bindData has run. Tapping the question area opens that question's profile by
 * question id. getSpanSize returns 1, so the cell takes a single grid span.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.SubjectAnswer;
import com.talbevia.framework.ui.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.image.ImageLoader;

public class SubjectAnswerCell extends BaseSubjectAnswerCell<SubjectAnswerCell.ViewHolder> {

    public SubjectAnswerCell(Context context, SubjectAnswer answer) {
        super(context, answer);
    }

    @Override
    public ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(SubjectAnswerCell.ViewHolder holder) {
        super.bindData(holder);
        NestUser user = answer.getQuestionUser();
        // With no question user the avatar is set to INVISIBLE rather than GONE, so it keeps its
        // space. The name is cleared so a recycled holder shows no earlier name.
        if (user != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setUser(user);
            holder.username.setText(user.getNickName());
        } else {
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.username.setText("");
        }
        // The answer-count view is always cleared in this cell, whatever the data holds.
        holder.answerCount.setText("");
        String[] questionImages = answer.getQuestionImages();
        // Only the first question image is loaded. A null or empty array hides the image view.
        if (questionImages != null && questionImages.length > 0) {
            holder.questionImg.setVisibility(View.VISIBLE);
            ImageLoader.forUrl(questionImages[0])
                    .into(mContext, holder.questionImg, null);
        } else {
            holder.questionImg.setVisibility(View.GONE);
        }

        // The question and the answer each get a fixed prefix. A null question or answer would be
        // appended by StringBuilder as the text "null".
        holder.question.setText(new StringBuilder("问: ").append(answer.getQuestion()).toString());
        holder.content.setText(DensityUtils.formatContent(new StringBuilder("答: ").append(answer.getAnswer()).toString(), 0, 2));
        // The image grid gets the answer's image array exactly as returned.
        holder.anwserImgLayout.showImage(answer.getImages());
        holder.questionLayout.setOnClickListener(view -> {
            QuestionProfileActivity.start(mContext, answer.getQuestionId());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_subject_anwser;
    }

    @Override
    public int getSpanSize(int totalSpanSize, int position, int childCount) {
        // One span, whatever the total span count or position.
        return 1;
    }

    public static class ViewHolder extends BaseSubjectAnswerCell.ViewHolder {
        public AvatarView avatarView;
        public TextView username;
        public TextView answerCount;
        public View questionLayout;
        public TextView question;
        public ImageView questionImg;
        public ExpandableTextView content;
        public NineImageLayout anwserImgLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            answerCount = itemView.findViewById(R.id.answer_count);
            questionLayout = itemView.findViewById(R.id.layout_question);
            question = itemView.findViewById(R.id.question);
            questionImg = itemView.findViewById(R.id.question_img);
            content = itemView.findViewById(R.id.content);
            anwserImgLayout = itemView.findViewById(R.id.imageLayout);
        }
    }
}
