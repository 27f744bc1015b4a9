/*
 * Displays one answer from a RecommendFeed on a profile page. The base class keeps the feed item
 * in the moment field. bindData fills the author's avatar, name and profession, the reward title
 * block, the answer text, the time and a best badge. The answer text gets a highlighted prefix
 * chosen first by content type and then by mark.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.RewardTitleLayout;
import com.talbevia.framework.domain.RecommendFeed;

public class ProfileAnswerCell extends BaseRecommendFeedCell<ProfileAnswerCell.ViewHolder> {

    public ProfileAnswerCell(Context context, RecommendFeed recommendFeed) {
        super(context, recommendFeed);
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        holder.avatarView.setUser(moment.userInfo);
        holder.avatarView.setUserWithModule(moment.userInfo, "问答卡片");
        holder.rewardTitleLayout.showContent(moment, false, true);
        // contentType 1 wins over mark, so a content type of 1 with mark 2 still gets the first
        // prefix. The range 0 to 5 covers exactly the five characters of that prefix, and 0 to 3
        // the three of the second, so editing a prefix means changing its end index too.
        if (moment.contentType == 1) {
            holder.content.setText(DensityUtils.highlight(
                    "超赞回答：" + moment.content, "#576B95", 0, 5));
        } else if (moment.mark == 2) {
            holder.content.setText(DensityUtils.highlight(
                    "采纳：" + moment.content, "#576B95", 0, 3));
        } else {
            holder.content.setText(moment.content);
        }
        // Without user info the name falls back to a fixed placeholder and the profession is
        // hidden; with user info, an empty profession name also hides that view.
        if (moment.userInfo != null) {
            holder.username.setText(moment.userInfo.getNickName());
            if (TextUtils.isEmpty(moment.userInfo.getProfessionName())) {
                holder.profession.setVisibility(View.GONE);
            } else {
                holder.profession.setVisibility(View.VISIBLE);
                holder.profession.setText(moment.userInfo.getProfessionName());
            }
        } else {
            holder.username.setText("unknown");
            holder.profession.setVisibility(View.GONE);
        }
        holder.time.setText(DensityUtils.formatTime(moment.createDate));
        // Only exactly 1 shows the best badge.
        if (moment.isBest == 1) {
            holder.best.setVisibility(View.VISIBLE);
        } else {
            holder.best.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_recommendfeeds_answer;
    }

    public static class ViewHolder extends BaseRecommendFeedCell.ViewHolder {
        public AvatarView avatarView;
        public TextView best;
        public TextView username;
        public TextView profession;
        public TextView time;
        public TextView content;
        public RewardTitleLayout rewardTitleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            best = itemView.findViewById(R.id.best);
            username = itemView.findViewById(R.id.username);
            profession = itemView.findViewById(R.id.profession);
            time = itemView.findViewById(R.id.timestamp);
            content = itemView.findViewById(R.id.content);
            rewardTitleLayout = itemView.findViewById(R.id.rewardTitleLayout);
        }
    }

}
