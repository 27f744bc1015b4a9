/*
 * Binds a topic moment into a ranking row that shows avatar, name, rank number, content and the
 * first attachment as a cover, with profession and time always hidden. The row takes a span of 2.
 * getMoment exposes the bound feed to callers.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.framework.domain.TopicFeed;

import app.image.ImageLoader;

import java.util.List;

public class TopicMomentMyRankCell extends BaseTopicFeedCell<TopicMomentMyRankCell.ViewHolder> {

    public TopicMomentMyRankCell(Context context, TopicFeed moment) {
        super(context, moment);
    }

    public TopicFeed getMoment() {
        return moment;
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);

        holder.avatarView.setUser(moment.getAvatarUrl(), moment.getUserType(), moment.getUserId());
        holder.username.setText(moment.getNickName());
        holder.profession.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);

        // The ranking is printed as-is with no check for zero or less, so a ranking of 0 shows
        // NO.0.
        holder.rank.setText(new StringBuilder("NO.").append(moment.getVoteRanking()).toString());

        // Only the first attachment is loaded, with a placeholder while it loads. A null or empty
        // list hides the cover instead.
        List<String> attachments = moment.getAttachments();
        if (attachments != null && attachments.size() > 0) {
            holder.cover.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = ImageLoader.forUrl(attachments.get(0));
            imageLoader.setPlaceholder(R.drawable.icon_default_1vs1);
            imageLoader.into(mContext, holder.cover, null);
        } else {
            holder.cover.setVisibility(View.GONE);
        }

        holder.content.setText(moment.getContent());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_myrank_topic_moment;
    }

    @Override
    public int getSpanSize(int position, int totalCnt, int spanCount) {
        return 2;
    }

    public static class ViewHolder extends BaseTopicFeedCell.ViewHolder {

        public ImageView cover;
        public AvatarView avatarView;
        public TextView username;
        public TextView profession;
        public TextView time;
        public TextView rank;
        public TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            profession = itemView.findViewById(R.id.profession);
            time = itemView.findViewById(R.id.timestamp);
            rank = itemView.findViewById(R.id.rank);
            content = itemView.findViewById(R.id.content);
        }

    }

}
