/*
 * Shows one collected answer as a card. The holder looks up the avatar, name, time, question,
 * cover, image count, label and answer views once. bindData fills these views from the
 * CollectionAnswer, whose nested answer supplies images, labels and text. Tapping the card opens
 * QuestionProfileActivity by the question id stored on the collection entry and records the tap
 * with the Sensors Data auto-track helper. getSpanSize gives every item one span.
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
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.LabelLayout;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.framework.domain.CollectionAnswer;
import com.talbevia.framework.domain.Question;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * 问题的答案
 * Cell使用
 *
 */
public class CollectionAnswerCell extends BaseCell<CollectionAnswerCell.ViewHolder> {

    public Context mContext;
    public CollectionAnswer collectionAnswer;

    public CollectionAnswerCell(Context context, CollectionAnswer collectionAnswer) {
        this.mContext = context;
        this.collectionAnswer = collectionAnswer;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return CollectionAnswerCell.ViewHolder::new;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);

        // userName starts empty, so a missing user sets a blank name rather than leaving text from
        // an earlier binding of the same holder.
        String userName = "";
        if (collectionAnswer.getUser() != null) {
            userName = collectionAnswer.getUser().getNickName();
        }
        // 头像
        holder.avatarView.setUser(collectionAnswer.getUser(), null);
        // 用户昵称
        holder.username.setText(userName);
        // 图片
        ViewUtils.showImageNums(mContext, collectionAnswer.getAnswer().getImages(), holder.cover, holder.imgNum);

        // 显示提问的问题
        Question question = collectionAnswer.getQuestion();
        // The question text follows the prefix "问：". For a question "X" the line reads "问：X"; with
        // no question, only the prefix is shown.
        if (question != null) {
            holder.question.setText(new StringBuilder("问：").append(question.getQuestion()).toString());
        } else {
            holder.question.setText("问：");
        }
        // 标签
        holder.labelLayout.showLabel(collectionAnswer.getAnswer());
        // 答案内容
        holder.answer.setText(collectionAnswer.getAnswer().getAnswer());
        // 时间
        holder.timestamp.setText(DensityUtils.formatTime(collectionAnswer.getCreateDate()));

        // 点击跳转到提问问题详情页面
        holder.itemView.setOnClickListener(v -> {
            // Navigation reads getQuestionId from the collection entry, not from the Question
            // object, so it does not depend on the null-checked question above.
            QuestionProfileActivity.start(mContext, collectionAnswer.getQuestionId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_collection_anwser;
    }

    @Override
    public int getSpanSize(int position, int itemCount, int spanCount) {
        return 1;
    }

    /**
     * Holds the card's child views, looked up once, so bindData does no lookups. Each id must
     * exist in cell_layout_collection_anwser.
     */
    public static class ViewHolder extends BaseViewHolder {

        public AvatarView avatarView;
        public TextView username;
        public TextView timestamp;
        public TextView question;
        public ImageView cover;
        public TextView imgNum;
        public LabelLayout labelLayout;
        public TextView answer;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            timestamp = itemView.findViewById(R.id.timestamp);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            cover = itemView.findViewById(R.id.cover);
            imgNum = itemView.findViewById(R.id.imgNum);
            labelLayout = itemView.findViewById(R.id.labelLayout);
        }
    }

}
