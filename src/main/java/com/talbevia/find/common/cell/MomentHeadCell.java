/*
 * Binds the head of a moment detail page: group name link, author, content, attachments, like and
 * favorite state, likers and the featured label. It also wires clicks for the theme, like,
 * comment, share, more actions and favorite. bindData keeps the comment count view in a field so
 * that plusCommentCount can raise the count later without a rebind; before the first bind, that
 * call does nothing. setMoment swaps only the model, and the views show it after the next bind.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.dialog.MomentActionDialog;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.find.common.widget.LikeUserLayout;
import com.talbevia.find.common.widget.LinkLayout;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.UserSession;
import app.util.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 动态详情头部
 */
public class MomentHeadCell extends BaseMomentCell<MomentHeadCell.ViewHolder> {


    /**
     * Set in bindData and null until then; plusCommentCount checks it for null.
     */
    public TextView commentCountView;

    public MomentHeadCell(Context context, Moment moment) {
        super(context, moment);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.moment_profile_head;
    }

    /**
     * Adds one to both the model and the view, in the same CountFormat form bindData uses.
     */
    public void plusCommentCount() {
        // Example: a count of 9 becomes 10 in the model, and the view shows
        // CountFormat.format(10). Nothing changes if there is no moment or no view bound yet.
        if (moment != null && commentCountView != null) {
            moment.setCommentCount(moment.getCommentCount() + 1);
            commentCountView.setText(CountFormat.format(moment.getCommentCount()));
        }
    }

    /**
     * Replaces the model only; nothing is redrawn until bindData runs again.
     */
    public void setMoment(Moment moment) {
        this.moment = moment;
    }

    /**
     * bindData calls methods on most of these views, so moment_profile_head needs each of these
     * ids; commentCount is found by R.id.comment.
     */
    public static class ViewHolder extends BaseMomentCell.ViewHolder {


        public TextView groupNameView;
        public NineImageLayout imageLayout;
        public LikeUserLayout likeUserLayout;
        public AvatarView avatarView;
        public TextView username;
        public TextView timestamp;
        public TextView content;
        public TextView like;
        public TextView commentCount;
        public ImageView share;
        public ImageView more;
        public ImageView collection;
        public DQVideoView videoView;
        public TextView label;
        public LinkLayout linkLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.groupName);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            likeUserLayout = itemView.findViewById(R.id.likeUserLayout);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            timestamp = itemView.findViewById(R.id.timestamp);
            content = itemView.findViewById(R.id.content);
            like = itemView.findViewById(R.id.like);
            commentCount = itemView.findViewById(R.id.comment);
            share = itemView.findViewById(R.id.share);
            more = itemView.findViewById(R.id.more);
            collection = itemView.findViewById(R.id.collection);
            videoView = itemView.findViewById(R.id.videoView);
            label = itemView.findViewById(R.id.label);
            linkLayout = itemView.findViewById(R.id.linkLayout);
        }
    }


    @Override
    public ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The group link appears only with a non-empty experience name and a positive theme id;
        // otherwise it is hidden, so no theme screen can open with an id of zero or less.
        if (!TextUtils.isEmpty(moment.getExperienceName()) && moment.getThemeId() > 0) {
            holder.groupNameView.setOnClickListener(v -> {
                ThemeProfileActivity.start(mContext, moment.getThemeId(), "动态卡片");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.groupNameView.setText(moment.getExperienceName());
            holder.groupNameView.setVisibility(View.VISIBLE);
        } else {
            holder.groupNameView.setVisibility(View.GONE);
        }
        NestUser user = moment.getUser();
        String nickname = user == null ? "" : user.getNickName();
        // Without an author, the avatar, username and timestamp are not set here, so they keep
        // whatever the layout or an earlier bind left in them.
        if (user != null) {
            holder.avatarView.setUserWithModule(user, "动态卡片");
            holder.username.setText(user.getNickName());
            holder.timestamp.setText(DensityUtils.formatTime(moment.getCreated()));
        }
        // The head shows getContent, while the feed card shows getTitle.
        holder.content.setText(moment.getContent());
        holder.commentCount.setText(CountFormat.format(moment.getCommentCount()));
        int position = holder.getAdapterPosition();

        ViewUtils.showAttachsByType(holder.imageLayout, holder.videoView, holder.linkLayout, moment, position);

        holder.like.setTag(moment.getId());
        holder.like.setText(CountFormat.format(moment.getLikeCount()));
        if (moment.getIsLike() == 1) {
            holder.like.setSelected(true);
        } else {
            holder.like.setSelected(false);
        }
        List<NestUser> users = moment.getLikeUsers();
        holder.likeUserLayout.setUsers(users);
        // The liker row never shows its line in this head.
        holder.likeUserLayout.showLine(false);
        holder.like.setOnClickListener(v -> {
            // Unlike the feed card, the liker row is handed to the presenter together with the
            // button.
            ActionPresenter.like(mContext, moment, holder.like, holder.likeUserLayout);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Kept so that plusCommentCount can update this view after the bind.
        this.commentCountView = holder.commentCount;
        holder.commentCount.setOnClickListener(v -> {

            DQEvent.eventComment(mContext,
                moment.getId(),
                moment.getExperienceName(),
                moment.getIsBest(),
                false,
                "动态",
                moment.getUser()
            );
            // Always opens the comment composer, even for video moments, unlike the feed card.
            PublishCommentActivity.start(mContext, moment.getId(), 6);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.share.setOnClickListener(v -> {
            // Same share path as the feed card, with the title built from the nickname captured at
            // bind time.
            ShareContent content = new ShareContent(StringUtils.concat(nickname, "发布了一个动态"),
                moment.getContent(),
                String.format(Locale.US,
                    "/pages/moment-detail/moment-detail?invitBy=%s&momentId=%d",
                    UserSession.instance.userId, moment.getId()),
                moment
            );
            ShareUtils.share(mContext, content, holder.itemView, "momentDetail", moment.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.label.setTag(moment.getId());
        holder.more.setOnClickListener(v -> {
            // The dialog gets the moment and the featured label view.
            new MomentActionDialog(mContext).show(moment, holder.label);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (moment.getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        //收藏
        if (moment.getFavorite() == 1) {
            holder.collection.setSelected(true);
        } else {
            holder.collection.setSelected(false);
        }
        // The favorite button is always visible; it is selected only when favorite == 1, and its
        // tag carries the moment id.
        holder.collection.setVisibility(View.VISIBLE);
        holder.collection.setTag(moment.getId());
        holder.collection.setOnClickListener(v -> {
            ActionPresenter.collectionMoment(mContext, moment, holder.collection);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }
}
