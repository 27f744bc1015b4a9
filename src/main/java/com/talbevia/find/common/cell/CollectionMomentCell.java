/*
 * Collected moment card built on BaseMomentCell. After the base binding, bindData shows the
 * content, then either a shared link or the image cover, then the best label, time and author from
 * the moment held by the base class. createHolder supplies the holder, whose views are looked up
 * once in its constructor.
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
import com.talbevia.find.common.widget.LinkLayout;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;

import java.util.List;

/**
 * 动态Cell
 *
 */
public class CollectionMomentCell extends BaseMomentCell<CollectionMomentCell.ViewHolder> {

    public CollectionMomentCell(Context mContext, Moment moment) {
        super(mContext, moment);
    }

    @Override
    public CollectionMomentCell.ViewHolder createHolder(View itemView) {
        return new CollectionMomentCell.ViewHolder(itemView);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(CollectionMomentCell.ViewHolder holder) {
        super.bindData(holder);

        // 内容
        holder.content.setText(moment.getContent());

        // 是否有分享的链接
        if (moment.getAttachmentsType() == 3) {
            // The cast to List<String> selects the List overload of showImageNums. A bare null
            // would also match the String[] overload, and the call would not compile.
            ViewUtils.showImageNums(mContext, (List<String>) null, holder.cover, holder.imgNum);
            holder.linkLayout.setVisibility(View.VISIBLE);
            holder.linkLayout.showLink(moment.getLink());
        } else {
            holder.linkLayout.setVisibility(View.GONE);
            // 图片
            List<String> images = moment.getAttachments();
            ViewUtils.showImageNums(mContext, images, holder.cover, holder.imgNum);
        }

        // 设置显示Label
        if (moment.getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }

        // 发布时间
        holder.timestamp.setText(DensityUtils.formatTime(moment.getCreated()));

        // 用户用户信息
        NestUser user = moment.getUser();
        // The module string passed with the user differs per card type, here "动态卡片". With no user,
        // the name is cleared and the avatar goes INVISIBLE, keeping its space.
        if (user != null) {
            holder.username.setText(user.getNickName());
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setUserWithModule(user, "动态卡片");
        } else {
            holder.username.setText("");
            holder.avatarView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_collection_moment;
    }

    public static class ViewHolder extends BaseMomentCell.ViewHolder {

        public TextView label;
        public TextView content;
        public AvatarView avatarView;
        public TextView username;
        public TextView timestamp;
        public ImageView cover;
        public TextView imgNum;
        public LinkLayout linkLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            cover = itemView.findViewById(R.id.cover);
            imgNum = itemView.findViewById(R.id.imgNum);
            content = itemView.findViewById(R.id.content);
            username = itemView.findViewById(R.id.username);
            timestamp = itemView.findViewById(R.id.timestamp);
            avatarView = itemView.findViewById(R.id.avatarView);
            linkLayout = itemView.findViewById(R.id.linkLayout);
        }
    }
}
