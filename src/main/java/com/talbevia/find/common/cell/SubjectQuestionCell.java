/*
 * Shows one question inside a subject: the asker's avatar and nickname, the question images in a
 * grid, the question text, its class tags and its answer count. The question model and context
 * come from BaseQuestionCell, which builds holders through createHolder. This class only fills the
 * views after the base bindData has run and sets no click handlers of its own.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.ui.ExpandableTextView;
import com.talbevia.framework.ui.FlowTagLayout;

public class SubjectQuestionCell extends BaseQuestionCell<SubjectQuestionCell.ViewHolder> {

    public SubjectQuestionCell(Context context, Question question) {
        super(context, question);
    }

    @Override
    public ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(SubjectQuestionCell.ViewHolder holder) {
        super.bindData(holder);
        // The avatar gets both the user object and a separate avatar URL taken from the question.
        holder.avatarView.setUser(question.getUser(), question.getAvatarUrl());
        holder.username.setText(question.getNickName());
        String[] images = question.getImages();
        holder.questionImgLayout.showImage(images);
        holder.content.setText(question.getQuestion());
        holder.tagLayout.setTags(question.getClassTags());
        // The count is joined to a fixed suffix, so an answer count of 3 shows as "3个回答". This
        // concatenation is why SetTextI18n is suppressed.
        holder.answerCount.setText(question.getAnswerCount() + "个回答");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_subject_question;
    }

    @Override
    public int getSpanSize(int totalSpanSize, int position, int childCount) {
        // One span, whatever the total span count or position.
        return 1;
    }

    public static class ViewHolder extends BaseQuestionCell.ViewHolder {
        public AvatarView avatarView;
        public TextView username;
        public TextView answerCount;
        public ExpandableTextView content;
        public NineImageLayout questionImgLayout;
        public FlowTagLayout tagLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            answerCount = itemView.findViewById(R.id.answer_count);
            content = itemView.findViewById(R.id.content);
            questionImgLayout = itemView.findViewById(R.id.imageLayout);
            tagLayout = itemView.findViewById(R.id.tags);
        }
    }
}
