/*
 * Shows a question-and-answer pair from an activity subject. bindData fills in the asker's avatar
 * and name, the first question image, the prefixed question and answer texts and the answer's
 * image grid. Only the question area is clickable, and it opens the question screen by the
 * answer's question id. getSpanSize makes the cell take a single span.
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
import com.talbevia.framework.cement.CellFactory;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import app.util.StringUtils;

public class ActivitySubjectAnswerCell extends BaseCell<ActivitySubjectAnswerCell.ViewHolder> {

    public Context mContext;
    public SubjectAnswer answer;

    public ActivitySubjectAnswerCell(Context mContext,
                                     SubjectAnswer answer) {
        super();
        this.mContext = mContext;
        this.answer = answer;
    }

    public static class ViewHolder extends BaseViewHolder {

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

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_activitysubject_anwser;
    }

    @Override
    public int getSpanSize(int maxCount, int pos, int widthSize) {
        return 1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);

        NestUser user = answer.getQuestionUser();
        // With no asker the avatar goes INVISIBLE rather than GONE, so the name column keeps its
        // place, and the name is cleared so a recycled row shows no stale name.
        if (user != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setUser(user);
            holder.username.setText(user.getNickName());
        } else {
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.username.setText("");
        }

        // The count text is cleared on every bind, so this cell never shows a count.
        holder.answerCount.setText("");
        String[] images = answer.getQuestionImages();
        // A null or empty array hides the thumbnail; otherwise only the first image loads, so an
        // answer with three question images shows just images[0].
        if (images != null && images.length > 0) {
            holder.questionImg.setVisibility(View.VISIBLE);
            ImageLoader.forUrl(images[0]).into(mContext, holder.questionImg, null);
        } else {
            holder.questionImg.setVisibility(View.GONE);
        }

        holder.question.setText(StringUtils.newBuilder("问: ").append(answer.getQuestion()).toString());
        // The answer gets an answer prefix, like the question's, and passes through
        // DensityUtils.formatContent with 0 and 2 before the expandable view shows it.
        holder.content.setText(DensityUtils.formatContent(StringUtils.newBuilder("答: ").append(answer.getAnswer()).toString(), 0, 2));
        holder.anwserImgLayout.showImage(answer.getImages());

        // The listener is replaced on every bind and captures this cell's answer, so a recycled
        // row opens the question it currently shows.
        holder.questionLayout.setOnClickListener(v -> {
            QuestionProfileActivity.start(mContext, answer.getQuestionId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
