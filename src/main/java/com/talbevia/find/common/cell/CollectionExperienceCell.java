/*
 * Collected experience card built on BaseExperienceCell. createHolder supplies this cell's holder.
 * After the base binding, bindData fills the title, highlighted texts, cover, best label, time and
 * author from the experience held by the base class. The holder finds its views once in its
 * constructor, so repeated binds only set text and visibility.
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
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.NestUser;

import java.util.List;

public class CollectionExperienceCell extends BaseExperienceCell<CollectionExperienceCell.ViewHolder> {

    public CollectionExperienceCell(Context mContext, Experience experience) {
        super(mContext, experience);
    }

    @Override
    public CollectionExperienceCell.ViewHolder createHolder(View itemView) {
        return new CollectionExperienceCell.ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(CollectionExperienceCell.ViewHolder holder) {
        super.bindData(holder);

        // contentF is shown after the fixed prefix "难题: ", so a value "X" renders as "难题: X".
        // contentT is set from the highlighted getHighContentT.
        holder.contentF.setText(new StringBuilder("难题: ").append(experience.getContentF()).toString());
        holder.contentT.setText(experience.getHighContentT());

        // 有攻略内容
        if (!TextUtils.isEmpty(experience.getContentS())) {
            holder.contentS.setVisibility(View.VISIBLE);
            holder.contentS.setText(experience.getHighContentS());
        } else { // 攻略内容为空
            holder.contentS.setVisibility(View.GONE);
        }

        // 封面
        List<String> images = experience.getAttachments();
        // attachments is a List, so the List overload of showImageNums fills the cover and the
        // image count.
        ViewUtils.showImageNums(mContext, images, holder.cover, holder.imgNum);

        // 设置显示Label
        if (experience.getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }

        // 发布时间
        holder.timestamp.setText(DensityUtils.formatTime(experience.getCreated()));

        // 用户用户信息
        NestUser user = experience.getUser();
        // With no user, the username is cleared and the avatar is hidden.
        if (user != null) {
            holder.username.setText(user.getNickName());
            holder.avatarView.setVisibility(View.VISIBLE);
            // The user is passed together with the fixed module string "经验卡片".
            holder.avatarView.setUserWithModule(user, "经验卡片");
        } else {
            holder.username.setText("");
            // INVISIBLE, unlike GONE, keeps the avatar's space in the layout, so rows with and
            // without a user keep the same alignment.
            holder.avatarView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_collection_experience;
    }

    /**
     * Each id looked up here must exist in cell_layout_collection_experience, because bindData
     * uses every field without a null check.
     */
    public static class ViewHolder extends BaseExperienceCell.ViewHolder {

        public TextView label;
        public TextView contentF;
        public TextView contentT;
        public TextView contentS;
        public AvatarView avatarView;
        public TextView username;
        public TextView timestamp;
        public ImageView cover;
        public TextView imgNum;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            cover = itemView.findViewById(R.id.cover);
            imgNum = itemView.findViewById(R.id.imgNum);
            contentF = itemView.findViewById(R.id.contentF);
            contentS = itemView.findViewById(R.id.contentS);
            contentT = itemView.findViewById(R.id.contentT);
            username = itemView.findViewById(R.id.username);
            timestamp = itemView.findViewById(R.id.timestamp);
            avatarView = itemView.findViewById(R.id.avatarView);
        }
    }
}
