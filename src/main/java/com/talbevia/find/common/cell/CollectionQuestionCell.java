/*
 * Shows one collected question as a card. The holder looks up its views once. bindData fills the
 * cover and image count, reward content, time, best label and author from the Question nested in
 * the CollectionQuestion. Tapping opens QuestionProfileActivity with that Question object and
 * records the tap with the Sensors Data auto-track helper. Unlike BaseQuestionCell, it sends no
 * ShenceEvent show or click event.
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
import com.talbevia.find.common.widget.RewardContentLayout;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.framework.domain.CollectionQuestion;
import com.talbevia.framework.domain.NestUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

/**
 * 收藏问题列表cell
 *
 */
public class CollectionQuestionCell extends BaseCell<CollectionQuestionCell.ViewHolder> {

    public Context context;
    public CollectionQuestion collectionQuestion;

    public CollectionQuestionCell(Context context, CollectionQuestion collectionQuestion) {
        this.context = context;
        this.collectionQuestion = collectionQuestion;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);

        // 封面设置
        String[] images = collectionQuestion.getQuestion().getImages();
        // images is a String[], so the array overload of showImageNums is chosen here.
        ViewUtils.showImageNums(context, images, holder.cover, holder.imgNum);

        // 设置显示内容
        holder.rewardContentLayout.showContent(collectionQuestion.getQuestion());

        // 发布时间
        holder.timestamp.setText(DensityUtils.formatTime(collectionQuestion.getCreateDate()));

        // 是否加标
        if (collectionQuestion.getQuestion().getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }

        // 显示用户信息
        NestUser user = collectionQuestion.getQuestion().getUser();
        // With no author, the avatar becomes INVISIBLE, keeping its space, and the name is set to
        // "" so no earlier name stays on the holder.
        if (user != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setUserWithModule(user, "问题卡片");
            holder.username.setText(user.getNickName());
        } else {
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.username.setText("");
        }

        // 点击事件，设置跳转到提问详情界面
        holder.itemView.setOnClickListener(v -> {
            // 点击跳转到提问问题详情页面
            QuestionProfileActivity.start(context, collectionQuestion.getQuestion());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_collectionquestion;
    }

    public static class ViewHolder extends BaseViewHolder {

        public ImageView cover;
        public TextView imgNum;
        public RewardContentLayout rewardContentLayout;
        public TextView label;
        public TextView timestamp;
        public TextView username;
        public AvatarView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            imgNum = itemView.findViewById(R.id.imgNum);
            rewardContentLayout = itemView.findViewById(R.id.rewardContentLayout);
            label = itemView.findViewById(R.id.label);
            timestamp = itemView.findViewById(R.id.timestamp);
            username = itemView.findViewById(R.id.username);
            avatarView = itemView.findViewById(R.id.avatarView);
        }

    }
}
