/*
 * Binds one Question into a list card with an image cover and count badge, reward content,
 * creation time, a label, and the asker's avatar and nickname. The cell keeps the context and
 * question it was built with. bindData copies them onto a ViewHolder whose views are looked up
 * once in its constructor. A tap anywhere on the card opens the question's profile screen and then
 * records the click for analytics.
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
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.Question;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class LikeQuestionCell extends BaseCell<LikeQuestionCell.ViewHolder> {

    public Context context;
    public Question collectionQuestion;

    public LikeQuestionCell(Context context, Question collectionQuestion) {
        this.context = context;
        this.collectionQuestion = collectionQuestion;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        // The holder is built from the inflated item view alone and takes no data from the cell;
        // all per-question content is applied later in bindData.
        return ViewHolder::new;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        String[] images = collectionQuestion.getImages();
        ViewUtils.showImageNums(context, images, holder.cover, holder.imgNum);
        holder.rewardContentLayout.showContent(collectionQuestion);
        holder.timestamp.setText(DensityUtils.formatTime(collectionQuestion.getCreateDate()));
        // Only an isBest value of exactly 1 shows the label. Every other value, including 0, hides
        // it with GONE so it takes no space.
        if (collectionQuestion.getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        NestUser user = collectionQuestion.getUser();
        // With no user, avatar is hidden and name is cleared.
        if (user != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setUserWithModule(user,"问题卡片");
            holder.username.setText(user.getNickName());
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space, so the surrounding layout does
            // not shift when there is no user.
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.username.setText("");
        }
        // The listener is replaced on every bind, so a reused holder always opens the question it
        // was last bound to.
        holder.itemView.setOnClickListener(v -> {
            QuestionProfileActivity.start(context, collectionQuestion);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_collectionquestion;
    }

    /**
     * Caches the seven child views of the card layout, so bindData does no view lookups.
     */
    public static class ViewHolder extends BaseViewHolder {

        public ImageView cover;
        public TextView imgNum;
        public RewardContentLayout rewardContentLayout;
        public TextView timestamp;
        public AvatarView avatarView;
        public TextView username;
        public TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            imgNum = (TextView) itemView.findViewById(R.id.imgNum);
            rewardContentLayout = (RewardContentLayout) itemView.findViewById(R.id.rewardContentLayout);
            label = (TextView) itemView.findViewById(R.id.label);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            username = (TextView) itemView.findViewById(R.id.username);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatarView);
        }
    }
}
