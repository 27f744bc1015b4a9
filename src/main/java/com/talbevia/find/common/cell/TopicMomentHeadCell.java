/*
 * Binds one topic moment into a header cell, filling avatar, name, vote rank, time, content,
 * attachments and like and comment counts, and wiring report, like, comment and share clicks. The
 * ViewHolder looks up every child view once, and bindData fills them from the inherited moment
 * field. bindData also keeps the holder's comment view in commentView, so addCommentCount can
 * update the shown count later without a rebind. replaceFeed only swaps the moment, so its data
 * reaches the views on the next bindData.
 */
package com.talbevia.find.common.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.UserSession;
import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.dialog.ReportDialog;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Locale;

public class TopicMomentHeadCell extends BaseTopicFeedCell<TopicMomentHeadCell.ViewHolder> {

    /**
     * Stays null until the first bindData, then holds the comment view of the holder bound most
     * recently.
     */
    public TextView commentView;

    public TopicMomentHeadCell(Context context, TopicFeed topicFeed) {
        super(context, topicFeed);
    }

    /**
     * Shows the stored count plus one without changing the moment itself, so repeated calls show
     * the same number: a count of 5 shows the formatted 6 each time. Before any bind it does
     * nothing.
     */
    public void addCommentCount() {
        if (commentView != null) {
            commentView.setText(CountFormat.format(moment.getCommentCount() + 1));
        }
    }

    /**
     * The click lambdas read the moment field when they run, so after this call they already act
     * on the new feed even though the views still show the old one.
     */
    public void replaceFeed(TopicFeed topicFeed) {
        this.moment = topicFeed;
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
        int ranking = moment.getVoteRanking();
        // A ranking of zero or less hides the whole rank row; 3 shows the row with the fixed
        // prefix followed by 3.
        if (ranking <= 0) {
            holder.rankLayout.setVisibility(View.GONE);
        } else {
            holder.rankLayout.setVisibility(View.VISIBLE);
            holder.rank.setText(new StringBuilder("当前排名 NO.").append(moment.getVoteRanking()).toString());
        }
        holder.time.setText(DensityUtils.formatTime(moment.getCreateTime()));
        // In this cell the ding view is always hidden and the more button always shown, whatever
        // the moment holds.
        holder.ding.setVisibility(View.GONE);
        holder.more.setVisibility(View.VISIBLE);

        holder.more.setOnClickListener(v -> {
            // The report dialog gets the moment id with type code 14, the same code the comment
            // screen is started with below.
            new ReportDialog(mContext).show(moment.getId(), 14);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.content.setText(moment.getContent());

        // Saved here so that addCommentCount writes to the view that is on screen now.
        commentView = holder.commentCount;
        holder.commentCount.setText(CountFormat.format(moment.getCommentCount()));

        int adapterPosition = holder.getAdapterPosition();
        // Both the image grid and the video view are passed in, and ViewUtils decides from the
        // moment which of them shows its attachments.
        ViewUtils.showAttachsByType(holder.imageLayout, holder.videoView, moment, adapterPosition);

        holder.like.setTag(moment.getId());
        holder.like.setText(CountFormat.format(moment.getLikeCount()));

        // Only an isLike value of exactly 1 marks the like button selected. Any other value clears
        // it, which also resets a recycled holder.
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
            // Logs the comment event with -1, true and a fixed source label before the comment
            // screen opens.
            DQEvent.eventComment(mContext, moment.getId(), moment.getExperienceName(), -1, true, "投票活动", moment.getUser());
            PublishCommentActivity.start(mContext, moment.getId(), 14);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        holder.share.setOnClickListener(v -> {
            //分享
            String shareTitle;
            // The user's nickname goes into the share title only when both session objects agree
            // that a user is present. Otherwise the fixed title without a name is used.
            if (UserSession.instance.isLoggedIn() && app.core.UserSession.user != null) {
                shareTitle = new StringBuilder("叮！这有一份").append(app.core.UserSession.user.getNickName()).append("最难忘的旅行纪念品，请签收").toString();
            } else {
                shareTitle = "叮！这有一份最难忘的旅行纪念品，请签收";
            }
            // Locale.US keeps the digits in the path in ASCII, and %d requires an integral id. A
            // userId of 42 and an id of 7 give a path ending in invitBy=42&id=7.
            ShareContent shareContent = new ShareContent(shareTitle,
                    moment.getContent(),
                    String.format(Locale.US, "/pages/activity-detail/activity-detail?invitBy=%s&id=%d", UserSession.instance.userId, moment.getId()),
                    moment);
            ShareUtils.share(mContext, shareContent, holder.itemView, false, "momentId", moment.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_topic_head_moment;
    }

    public static class ViewHolder extends BaseTopicFeedCell.ViewHolder {

        public View rankLayout;
        public TextView rank;
        public AvatarView avatarView;
        public TextView username;
        public TextView ding;
        public ImageView more;
        public TextView time;
        public TextView content;
        public TextView like;
        public TextView commentCount;
        public ImageView share;
        public NineImageLayout imageLayout;
        public DQVideoView videoView;

        public ViewHolder(View itemView) {
            super(itemView);
            rankLayout = itemView.findViewById(R.id.rankLayout);
            rank = itemView.findViewById(R.id.rank);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            ding = itemView.findViewById(R.id.ding);
            more = itemView.findViewById(R.id.more);
            time = itemView.findViewById(R.id.timestamp);
            content = itemView.findViewById(R.id.content);
            like = itemView.findViewById(R.id.like);
            commentCount = itemView.findViewById(R.id.comment);
            share = itemView.findViewById(R.id.share);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            videoView = itemView.findViewById(R.id.videoView);
        }
    }

}
