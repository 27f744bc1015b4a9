/*
 * Shows one feed entry in a topic voting list: the author, an optional example label and rank
 * badge, the content, attachments, like and comment counts, and a share button. The model and
 * context come from BaseTopicFeedCell as moment and mContext. index drives both the rank text and
 * the bottom divider. Likes go through ActionPresenter.like. A comment tap logs an event and then
 * opens the comment publisher. Share builds a ShareContent whose page path carries the sharer's id
 * and the moment id. Each tap also reports to Sensors Data auto-tracking.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.TopicFeed;
import com.talbevia.framework.ui.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.UserSession;

import java.util.Locale;

public class TopicMomentCell extends BaseTopicFeedCell<TopicMomentCell.ViewHolder> {
    /**
     * When true, the example label is shown on bind.
     */
    public boolean isExample;
    /**
     * A zero-based rank. A negative value hides the rank badge, and values below 9 also show the
     * bottom divider.
     */
    public int index;

    public TopicMomentCell(Context context, TopicFeed feed, boolean isExample, int index) {
        super(context, feed);
        this.isExample = isExample;
        this.index = index;
    }

    /**
     * Gives callers access to the feed entry held by the base class.
     */
    public TopicFeed getMoment() {
        return moment;
    }

    @Override
    public ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        holder.avatarView.setUser(moment.getAvatarUrl(), moment.getUserType(), moment.getUserId());
        holder.username.setText(moment.getNickName());
        // Profession is always hidden in this cell, whatever the data holds.
        holder.profession.setVisibility(View.GONE);
        if (isExample) {
            holder.exampleFeedLabel.setVisibility(View.VISIBLE);
        } else {
            holder.exampleFeedLabel.setVisibility(View.GONE);
        }
        // The displayed rank is one-based: index 0 shows "NO.1" and index 4 shows "NO.5". Any
        // negative index hides the whole rank layout.
        if (index < 0) {
            holder.rankLayout.setVisibility(View.GONE);
        } else {
            holder.rankLayout.setVisibility(View.VISIBLE);
            holder.rank.setText(new StringBuilder("NO.").append(index + 1).toString());
        }
        ViewUtils.setDing(mContext, moment, holder.ding);
        holder.content.setText(moment.getContent());
        holder.commentCount.setText(CountFormat.format(moment.getCommentCount()));
        // The position is taken at bind time and passed with both attachment views to
        // showAttachsByType, along with the moment.
        int position = holder.getAdapterPosition();
        ViewUtils.showAttachsByType(holder.imageLayout, holder.videoView, moment, position);
        holder.like.setTag(moment.getId());
        holder.like.setText(CountFormat.format(moment.getLikeCount()));
        // Only an isLike value of exactly 1 selects the like view. Both branches set it, so
        // recycled holders do not keep an earlier state.
        if (moment.getIsLike() == 1) {
            holder.like.setSelected(true);
        } else {
            holder.like.setSelected(false);
        }
        holder.like.setOnClickListener(v -> {
            ActionPresenter.like(mContext, moment, holder.like);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.commentCount.setOnClickListener(v -> {
            // The comment event is logged before the comment screen opens. Both calls take the
            // moment id. The literal arguments (-1, true, the activity label and 14) are passed
            // through unchanged.
            DQEvent.eventComment(mContext, moment.getId(), moment.getExperienceName(), -1, true, "投票活动", moment.getUser());
            PublishCommentActivity.start(mContext, moment.getId(), 14);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.share.setOnClickListener(v -> {
            String title;
            // Login state and the user id come from app.login.UserSession, while the nickname
            // comes from app.core.UserSession. The personalised title is used only when the user
            // is logged in and that user object is not null; otherwise a generic title is used.
            if (UserSession.instance.isLoggedIn() && app.core.UserSession.user != null) {
                title = new StringBuilder("叮！这有一份").append(app.core.UserSession.user.getNickName()).append("最难忘的旅行纪念品，请签收").toString();
            } else {
                title = "叮！这有一份最难忘的旅行纪念品，请签收";
            }
            // Locale.US keeps the %d digits ASCII whatever the device locale. For example, userId
            // "u1" and id 42 give "...invitBy=u1&id=42". A null userId would be formatted as
            // "null".
            ShareContent content = new ShareContent(title, moment.getContent(), String.format(Locale.US, "/pages/activity-detail/activity-detail?invitBy=%s&id=%d", UserSession.instance.userId, moment.getId()), moment);
            ShareUtils.share(mContext, content, holder.itemView, false, "momentId", moment.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The divider shows for index 0 to 8 (ranks NO.1 to NO.9) and for any negative index. It
        // is hidden from index 9 onward.
        if (index < 9) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_topic_moment;
    }

    @Override
    public int getSpanSize(int totalSpanSize, int position, int childCount) {
        // Two spans, whatever the total span count or position.
        return 2;
    }

    public static class ViewHolder extends BaseTopicFeedCell.ViewHolder {
        public View rankLayout;
        public View exampleFeedLabel;
        public TextView rank;
        public AvatarView avatarView;
        public TextView username;
        public TextView profession;
        public TextView ding;
        public ExpandableTextView content;
        public TextView like;
        public TextView commentCount;
        public ImageView share;
        public NineImageLayout imageLayout;
        public DQVideoView videoView;
        public View line;

        public ViewHolder(View itemView) {
            super(itemView);
            rankLayout = itemView.findViewById(R.id.rankLayout);
            exampleFeedLabel = itemView.findViewById(R.id.exampleFeedLabel);
            rank = itemView.findViewById(R.id.rank);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            profession = itemView.findViewById(R.id.profession);
            ding = itemView.findViewById(R.id.ding);
            content = itemView.findViewById(R.id.content);
            like = itemView.findViewById(R.id.like);
            commentCount = itemView.findViewById(R.id.comment);
            share = itemView.findViewById(R.id.share);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            videoView = itemView.findViewById(R.id.videoView);
            line = itemView.findViewById(R.id.line);
        }
    }
}
