/*
 * Binds a topic moment into one column of a two-column grid, taking a span of 1. The parity of pos
 * picks a left or a right layout. Tapping the cell, or the play control of its video, opens the
 * moment's profile screen. The media area follows the attachments: none hides all media, a
 * non-empty video URL shows the video view, and otherwise the cover and the image count are shown.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.find.topic.view.TopicFeedProfileActivity;
import com.talbevia.framework.domain.TopicFeed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TopicMomentNewCell extends BaseTopicFeedCell<TopicMomentNewCell.ViewHolder> {

    /**
     * Read only by getLayoutRes. setPosition changes which layout that method returns the next
     * time it is called.
     */
    public int pos;

    public TopicMomentNewCell(Context context, TopicFeed moment, int pos) {
        super(context, moment);
        this.pos = pos;
    }

    @Override
    public int getLayoutRes() {
        // Even positions get the left layout and odd ones the right: 0 gives left and 3 gives
        // right. In Java, -1 % 2 is -1, which is not 0, so -1 also gives right.
        return pos % 2 == 0 ? R.layout.cell_layout_topic_moment_new_left : R.layout.cell_layout_topic_moment_new_right;
    }

    public TopicFeed getMoment() {
        return moment;
    }

    public void setPosition(int pos) {
        this.pos = pos;
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindData(ViewHolder holder) {
        super.bindData(holder);

        holder.avatarView.setUser(moment.getAvatarUrl(), moment.getUserType(), moment.getUserId());
        holder.username.setText(moment.getNickName());

        // How the ding view looks and behaves is left entirely to ViewUtils.setDing.
        ViewUtils.setDing(mContext, moment, holder.ding);

        holder.content.setText(moment.getContent());

        holder.itemView.setOnClickListener(v -> {
            TopicFeedProfileActivity.start(mContext, moment.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // With null or empty attachments, binding stops here after video, cover and imgNum are
        // hidden.
        if (moment.getAttachments() == null || moment.getAttachments().size() <= 0) {
            holder.videoView.setVisibility(View.GONE);
            holder.cover.setVisibility(View.GONE);
            holder.imgNum.setVisibility(View.GONE);
            return;
        }

        // The video branch is reached only with at least one attachment, because of the early
        // return above. TextUtils.isEmpty treats a null URL the same as an empty one, so either
        // shows images instead.
        if (!TextUtils.isEmpty(moment.getVideoUrl())) {
            holder.videoView.setLoggerContent(moment);
            // The video view gets the URL, the first attachment and false.
            holder.videoView.setPlayParams(moment.getVideoUrl(), moment.getAttachments().get(0), false);
            holder.videoView.setPlayClickListener(v -> {
                TopicFeedProfileActivity.start(mContext, moment.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.videoView.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.GONE);
            holder.imgNum.setVisibility(View.GONE);
        } else {
            holder.videoView.setVisibility(View.GONE);
            holder.cover.setVisibility(View.VISIBLE);
            // ViewUtils.showImageNums fills the cover and the count view from the whole attachment
            // list.
            ViewUtils.showImageNums(mContext, moment.getAttachments(), holder.cover, holder.imgNum);
        }
    }

    @Override
    public int getSpanSize(int position, int totalCnt, int spanCount) {
        // Each cell takes one span, so two of them share a row of a two-span grid.
        return 1;
    }

    public static class ViewHolder extends BaseTopicFeedCell.ViewHolder {

        public View imageLayout;
        public TextView imgNum;
        public ImageView cover;
        public DQVideoView videoView;
        public AvatarView avatarView;
        public TextView username;
        public TextView ding;
        public TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            imgNum = itemView.findViewById(R.id.imgNum);
            cover = itemView.findViewById(R.id.cover);
            videoView = itemView.findViewById(R.id.videoView);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            ding = itemView.findViewById(R.id.ding);
            content = itemView.findViewById(R.id.content);
        }

    }

}
