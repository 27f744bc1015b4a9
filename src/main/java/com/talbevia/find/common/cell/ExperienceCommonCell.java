/*
 * Binds one experience post into a feed row of cell_layout_experience: author header, text blocks,
 * video or image attachments, like and comment counts, a preview of liked users and comments, and
 * a featured label. bindData runs after the base cell's own binding and sets both the visible and
 * the hidden state of each optional part, because holders are reused across rows. The like,
 * comment and share buttons get click handlers that read this cell's experience. Each bind also
 * reports an exposure when a recommendation entry is present.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.utils.ForceIntoHelper;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.find.common.widget.LikeUserLayout;
import com.talbevia.find.common.widget.MulCommentLayout;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.ui.ExpandableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.UserSession;
import app.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class ExperienceCommonCell extends BaseExperienceCell<ExperienceCommonCell.ViewHolder> {

    /**
     * Optional recommendation entry for this row. It is null when the cell is built through the
     * two-argument constructor, and then no exposure is reported.
     */
    public MainRecommend recommend;

    public ExperienceCommonCell(Context context, Experience experience) {
        this(context, experience, null);
    }

    public ExperienceCommonCell(Context context, Experience experience, MainRecommend recommend) {
        super(context, experience);
        this.recommend = recommend;
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        // The group name is never shown in this row type.
        holder.groupNameView.setVisibility(View.GONE);
        NestUser user = experience.getUser();
        // Captured once here for the share text below. It falls back to an empty string when the
        // post has no user.
        String username = user == null ? "" : user.getNickName();
        // Avatar, name and time are shown only when a user is present; otherwise they are cleared.
        if (user != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setUserWithModule(user, "经验卡片");
            holder.username.setText(user.getNickName());
            holder.timestamp.setText(DensityUtils.formatTime(experience.getCreated()));
        } else {
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.username.setText("");
            holder.timestamp.setText("");
        }
        holder.commentCount.setText(CountFormat.format(experience.getCommentCount()));
        List<Comment> commentList = experience.getComments();
        List<NestUser> likeUserList = experience.getLikeUsers();
        // The combined like/comment block appears when either list has at least one entry, and
        // null and empty lists are treated alike. Example: two like users and no comments show the
        // block with likes only.
        if ((likeUserList != null && likeUserList.size() != 0) || (commentList != null && commentList.size() != 0)) {
            holder.likeCommentLayout.setVisibility(View.VISIBLE);
            holder.commentLayout.showComments(mContext, null, commentList, 10);
            holder.likeUserLayout.setUsers(likeUserList);

            // The divider line between likers and comments is drawn only when both lists are
            // non-empty, so a single list shows no separator.
            if (likeUserList != null && likeUserList.size() > 0 && commentList != null && commentList.size() > 0) {
                holder.likeUserLayout.showLine(true);
            } else {
                holder.likeUserLayout.showLine(false);
            }
        } else {
            holder.likeCommentLayout.setVisibility(View.GONE);
        }

        // Read at bind time and stored on the video view as its tag, so a later move of the row is
        // not reflected until it is bound again.
        final int position = holder.getAdapterPosition();
        // Attachment type 2 shows the video player with the video URL and attachment list, type 1
        // shows the attachment list as an image grid, and any other value hides both.
        if (experience.getAttachmentsType() == 2) {
            holder.videoView.setTag(position);
            holder.videoView.setVisibility(View.VISIBLE);
            holder.videoView.setLoggerContent(experience);
            holder.videoView.setPlayParams(experience.getVideoUrl(), experience.getAttachments());
            holder.imageLayout.setVisibility(View.GONE);
        } else if (experience.getAttachmentsType() == 1) {
            List<String> attachments = experience.getAttachments();
            holder.videoView.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.imageLayout.showImage(attachments);
        } else {
            holder.videoView.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
        }
        holder.contentF.setText(experience.getContentF());
        holder.content.setText(experience.getHighContentT());
        // The visibility check reads the plain second content, while the text shown is its
        // highlighted form.
        if (TextUtils.isEmpty(experience.getContentS())) {
            holder.contentS.setVisibility(View.GONE);
        } else {
            holder.contentS.setVisibility(View.VISIBLE);
            holder.contentS.setText(experience.getHighContentS());
        }
        holder.like.setTag(experience.getId());
        holder.like.setText(CountFormat.format(experience.getLikeCount()));
        // The like button is shown as liked only when the flag equals 1; any other value shows it
        // unliked.
        if (experience.getIsLike() == 1) {
            holder.like.setSelected(true);
        } else {
            holder.like.setSelected(false);
        }

        holder.like.setOnClickListener(view -> {
            // Passes null where the detail header passes its liked-user layout.
            ActionPresenter.like(mContext, experience, holder.like, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Logs a comment event, then opens the comment composer for this experience id.
        holder.commentCount.setOnClickListener(view -> {
            DQEvent.eventComment(mContext, experience.getId(), experience.getExperienceName(), experience.getIsBest(), false, "经验", experience.getUser());
            PublishCommentActivity.start(mContext, experience.getId(), 10);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        holder.share.setOnClickListener(view -> {
            // The share path carries the current session's user id as invitBy and the experience
            // id as momentId, and Locale.US keeps the %d digits ASCII whatever the device locale.
            // Example: user id abc and experience id 42 end the path with invitBy=abc&momentId=42.
            ShareContent shareContent = new ShareContent(StringUtils.concat(username, "发布了一个经验"), experience.getContentF(),
                    String.format(Locale.US, "/pages/experience-details/experience-details?invitBy=%s&momentId=%d", UserSession.instance.userId, experience.getId()), experience);
            ShareUtils.share(mContext, shareContent, holder.itemView, "experienceDetail", experience.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        holder.label.setTag(experience.getId());
        if (experience.getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        // Called on every bind, so a row that is scrolled away and then bound again reports its
        // exposure again.
        if (recommend != null) {
            ForceIntoHelper.exposureForceInto(recommend);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_experience;
    }

    /**
     * Holder for cell_layout_experience. Its views are looked up once at construction and reused
     * across binds.
     */
    public static class ViewHolder extends BaseExperienceCell.ViewHolder {

        public LikeUserLayout likeUserLayout;
        public View likeCommentLayout;
        public MulCommentLayout commentLayout;
        public AvatarView avatarView;
        public TextView username, timestamp, contentF, contentS, like, commentCount;
        public ExpandableTextView content;
        public ImageView share;
        public NineImageLayout imageLayout;
        public DQVideoView videoView;
        public TextView label;
        public TextView groupNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            likeUserLayout = itemView.findViewById(R.id.likeUserLayout);
            likeCommentLayout = itemView.findViewById(R.id.layout_comment_like);
            commentLayout = itemView.findViewById(R.id.layout_comment);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            timestamp = itemView.findViewById(R.id.timestamp);
            contentF = itemView.findViewById(R.id.contentF);
            contentS = itemView.findViewById(R.id.contentS);
            content = itemView.findViewById(R.id.content);
            like = itemView.findViewById(R.id.like);
            // The comment count text view is found under the id comment, not commentCount.
            commentCount = itemView.findViewById(R.id.comment);
            share = itemView.findViewById(R.id.share);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            videoView = itemView.findViewById(R.id.videoView);
            label = itemView.findViewById(R.id.label);
            groupNameView = itemView.findViewById(R.id.groupName);
        }
    }
}
