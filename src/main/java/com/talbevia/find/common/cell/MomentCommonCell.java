/*
 * Binds one moment from a feed into a list card: author, time, title text, attachments, like and
 * comment counts, a preview of likers and comments, and the featured label. It also wires like,
 * comment, share and video-play clicks to their presenters, screens and click tracking. bindData
 * records the holder's adapter position and video view in fields, and playVideo later reads those
 * fields from a delayed task, so playVideo can only start playback after a bind has run. When the
 * cell was built with a recommendation, each bind reports its exposure.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.utils.ForceIntoHelper;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.find.common.widget.LikeUserLayout;
import com.talbevia.find.common.widget.LinkLayout;
import com.talbevia.find.common.widget.MulCommentLayout;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.ui.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.UserSession;
import app.core.base.presenter.BaseFragment2;
import app.util.StringUtils;
import background.worker.TaskScheduler;

import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 动态列表卡片
 */
public class MomentCommonCell extends BaseMomentCell<MomentCommonCell.ViewHolder> {

    /**
     * Used by playVideo to tell whether the hosting page is still alive and in front; when it is
     * null, playVideo checks the context instead.
     */
    public BaseFragment2 fragment;
    /**
     * Adapter position recorded in bindData; playVideo writes it into the video view's tag before
     * playing.
     */
    public int position;
    /**
     * Video view of the holder last bound; it is null until bindData runs, and playVideo does
     * nothing while it is null.
     */
    public DQVideoView videoView;
    /**
     * Optional; when it is non-null, every bindData call passes it to ForceIntoHelper for
     * exposure.
     */
    public MainRecommend recommend;

    public MomentCommonCell(Context context, Moment moment) {
        // Chains to the full constructor with no fragment and no recommendation, so playVideo
        // falls back to the context checks.
        this(null, context, moment);
    }

    public MomentCommonCell(BaseFragment2 fragment, Context context,
                            Moment moment) {
        this(fragment, context, moment, null);
    }

    public MomentCommonCell(BaseFragment2 fragment, Context context, Moment moment, MainRecommend recommend) {
        super(context, moment);
        this.fragment = fragment;
        this.recommend = recommend;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_moment;
    }

    @Override
    public ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindData(MomentCommonCell.ViewHolder holder) {
        super.bindData(holder);
        // Stored because playVideo runs later on a scheduler and must tag the video view with this
        // row's position.
        this.position = holder.getAdapterPosition();
        this.videoView = holder.videoView;
        // The group name is always hidden on this card; MomentHeadCell shows it when a theme is
        // present.
        holder.groupNameView.setVisibility(View.GONE);
        NestUser user = moment.getUser();
        // Captured here because the share listener below builds its title from it; it is empty
        // when there is no author.
        String nickname = user == null ? "" : user.getNickName();
        if (user != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setUserWithModule(user, "动态卡片");
            holder.username.setText(user.getNickName());
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space, so the row keeps its shape for
            // a moment without an author.
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.username.setText("");
        }
        holder.timestamp.setText(DensityUtils.formatTime(moment.getCreated()));
        holder.content.setText(moment.getTitle());
        holder.commentCount.setText(CountFormat.format(moment.getCommentCount()));
        List<Comment> comments = moment.getComments();
        List<NestUser> users = moment.getLikeUsers();
        // The preview block is hidden only when there are neither likers nor comments. For
        // example, no likers and 2 comments shows the comments without the line; 3 likers and 2
        // comments shows both with the line; 3 likers and no comments shows the likers without it.
        if (users == null || users.size() == 0) {
            if (comments == null || comments.size() == 0) {
                holder.likeCommentLayout.setVisibility(View.GONE);
            } else {
                holder.likeCommentLayout.setVisibility(View.VISIBLE);
                holder.commentLayout.showComments(
                    mContext, null, comments, 6,
                    true, moment);
                // On this branch users is null or empty, so the liker row is given nothing to
                // show.
                holder.likeUserLayout.setUsers(users);
                holder.likeUserLayout.showLine(false);
            }
        } else {
            holder.likeCommentLayout.setVisibility(View.VISIBLE);
            holder.commentLayout.showComments(
                mContext, null, comments, 6,
                true, moment);
            holder.likeUserLayout.setUsers(users);
            // The line between likers and comments appears only when both lists are non-empty.
            if (users != null && users.size() > 0
                && comments != null && comments.size() > 0) {
                holder.likeUserLayout.showLine(true);
            } else {
                holder.likeUserLayout.showLine(false);
            }
        }
        // Held in a local so that the play-click listener below reports the position as it was at
        // bind time.
        int position = holder.getAdapterPosition();
        ViewUtils.showAttachsByType(holder.imageLayout, holder.videoView, holder.linkLayout, moment, position);
        // The moment id is set as the tag again on each bind.
        holder.like.setTag(moment.getId());
        holder.like.setText(CountFormat.format(moment.getLikeCount()));
        // Only the value 1 counts as liked; any other value leaves the button unselected.
        if (moment.getIsLike() == 1) {
            holder.like.setSelected(true);
        } else {
            holder.like.setSelected(false);
        }
        holder.like.setOnClickListener(v -> {
            // Unlike MomentHeadCell, no liker layout is handed to the presenter here.
            ActionPresenter.like(mContext, moment, holder.like, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.commentCount.setOnClickListener(v -> {
            DQEvent.eventComment(mContext,
                moment.getId(),
                moment.getExperienceName(),
                moment.getIsBest(),
                false,
                "动态",
                moment.getUser()
            );
            // Moments with a video URL open the moment profile screen; all others go straight to
            // the comment composer with the moment id and 6.
            if (!TextUtils.isEmpty(moment.getVideoUrl())) {
                MomentProfileActivity.start(mContext, moment);
            } else {
                PublishCommentActivity.start(mContext, moment.getId(), 6);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.share.setOnClickListener(v -> {
            // Locale.US keeps the %d digits ASCII on any device locale; for a user id "u7" and
            // moment 42 the path becomes
            // /pages/moment-detail/moment-detail?invitBy=u7&momentId=42.
            ShareContent content = new ShareContent(StringUtils.concat(nickname, "发布了一个动态"),
                moment.getContent(),
                String.format(Locale.US,
                    "/pages/moment-detail/moment-detail?invitBy=%s&momentId=%d",
                    UserSession.instance.userId, moment.getId()),
                moment
            );
            ShareUtils.share(mContext, content, holder.itemView, "momentDetail",
                moment.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.label.setTag(moment.getId());
        // Only isBest == 1 shows the featured label.
        if (moment.getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        // Play clicks pass the bind-time position to onItemClick before the click is tracked.
        holder.videoView.setPlayClickListener(v -> {
            //事件和埋点
            onItemClick(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (recommend != null) {
            ForceIntoHelper.exposureForceInto(recommend);
        }
    }

    /**
     * Schedules playback after a delay of 1000 ms when the moment has attachments, else 300 ms.
     * When the task runs, it plays only if the moment has a video URL and the host is alive and in
     * front. With a fragment, its activity must exist and not be destroyed, and the fragment must
     * be in the foreground. Without a fragment, a BaseToolbarActivity context must not be
     * destroyed and must be in the foreground; any other context is not checked at all.
     */
    public void playVideo() {
        int delay = moment.getAttachmentSize() > 0 ? 1000 : 300;
        TaskScheduler.postDelayed("playerCell", () -> {
            if (!TextUtils.isEmpty(moment.getVideoUrl())) {
                // 页面已销毁或不在前台时不播放
                if (fragment != null) {
                    if (fragment.getActivity() == null
                        || fragment.getActivity().isDestroyed() || !fragment.isForeground()) {
                        return;
                    }
                } else if (mContext instanceof BaseToolbarActivity
                    && (((BaseToolbarActivity) mContext).isDestroyed()
                    || !((BaseToolbarActivity) mContext).isForeground())) {
                    return;
                }
                // Stays null when bindData has not run yet; in that case nothing plays.
                if (videoView != null) {
                    videoView.setTag(position);
                    GlobalPlayer.getInstance().play(mContext,
                        videoView,
                        !TextUtils.isEmpty(moment.getShortVideoUrl()) ? moment.getShortVideoUrl() : moment.getVideoUrl(),
                        -1);
                    // Muting comes right after play starts, so the card begins silent.
                    videoView.setMute();
                }
            }
        }, delay);
    }

    /**
     * bindData calls methods on most of these views, so any layout used with this holder needs all
     * of these ids.
     */
    public static class ViewHolder extends BaseMomentCell.ViewHolder {

        public TextView groupNameView;
        public LikeUserLayout likeUserLayout;
        public MulCommentLayout commentLayout;
        public View likeCommentLayout;
        public AvatarView avatarView;
        public TextView username;
        public TextView timestamp;
        public ExpandableTextView content;
        public NineImageLayout imageLayout;
        public TextView like;
        public TextView commentCount;
        public ImageView share;
        public DQVideoView videoView;
        public TextView label;
        public LinkLayout linkLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.groupName);
            likeUserLayout = itemView.findViewById(R.id.likeUserLayout);
            likeCommentLayout = itemView.findViewById(R.id.layout_comment_like);
            commentLayout = itemView.findViewById(R.id.layout_comment);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            timestamp = itemView.findViewById(R.id.timestamp);
            content = itemView.findViewById(R.id.content);
            like = itemView.findViewById(R.id.like);
            // The commentCount field is looked up by R.id.comment.
            commentCount = itemView.findViewById(R.id.comment);
            share = itemView.findViewById(R.id.share);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            videoView = itemView.findViewById(R.id.videoView);
            label = itemView.findViewById(R.id.label);
            linkLayout = itemView.findViewById(R.id.linkLayout);
        }
    }
}
