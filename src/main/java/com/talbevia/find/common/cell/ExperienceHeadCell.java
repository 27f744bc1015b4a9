/*
 * Binds the header of an experience detail screen from cell_layout_experience_head: a group name
 * link, the author, text blocks, attachments, the like state with the liked-user list, the
 * featured label, a favorite toggle and a more-actions dialog. bindData keeps a reference to the
 * comment count view, so plusCommentCount can update the shown count later without a full rebind.
 * setMoment swaps the experience used by the next bind. The click handlers read the experience
 * field at click time, so they also use the swapped experience.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.dialog.ExperienceActionDialog;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.find.common.widget.LikeUserLayout;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.NestUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.login.UserSession;
import app.util.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * @ClassName: ExperienceHeadCell
 * @Description: 经验详情-头布局
 */
public class ExperienceHeadCell extends BaseExperienceCell<ExperienceHeadCell.ViewHolder> {

    // 评论数量
    public TextView commentCountView;

    public ExperienceHeadCell(Context context, Experience experience) {
        super(context, experience);
    }

    /**
     * Adds one to the experience's comment count and shows the new value. It does nothing until
     * bindData has stored the count view, or when no experience is set, so the cell must be bound
     * first. Example: a count of 9 becomes 10 and is shown through CountFormat.
     */
    public void plusCommentCount() {
        if (experience != null && commentCountView != null) {
            experience.setCommentCount(experience.getCommentCount() + 1);
            commentCountView.setText(CountFormat.format(experience.getCommentCount()));
        }
    }

    /**
     * Only replaces the model. The views keep the old values until the cell is bound again, though
     * the existing click handlers already use the new experience.
     */
    public void setMoment(Experience experience) {
        this.experience = experience;
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);

        // The group name becomes a link to the theme profile only when the experience has a
        // non-empty name and a positive theme id. Otherwise it is hidden and no listener is set.
        if (!TextUtils.isEmpty(experience.getExperienceName()) && experience.getThemeId() > 0) {
            holder.groupNameView.setOnClickListener(v -> {
                ThemeProfileActivity.start(mContext, experience.getThemeId(), "经验卡片");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.groupNameView.setText(experience.getExperienceName());
            holder.groupNameView.setVisibility(View.VISIBLE);
        } else {
            holder.groupNameView.setVisibility(View.GONE);
        }
        NestUser user = experience.getUser();
        String username = user == null ? "" : user.getNickName();

        // Unlike the feed cell, a missing user leaves the avatar, name and time untouched rather
        // than clearing them.
        if (user != null) {
            holder.avatarView.setUserWithModule(user, "经验卡片");
            holder.username.setText(user.getNickName());
            holder.timestamp.setText(DensityUtils.formatTime(experience.getCreated()));
        }
        holder.contentF.setText(experience.getContentF());
        holder.contentT.setText(experience.getHighContentT());

        if (TextUtils.isEmpty(experience.getContentS())) {
            holder.contentS.setVisibility(View.GONE);
        } else {
            holder.contentS.setVisibility(View.VISIBLE);
            holder.contentS.setText(experience.getHighContentS());
        }

        holder.commentCount.setText(CountFormat.format(experience.getCommentCount()));
        // Taken at bind time and used only as the video view's tag.
        final int position = holder.getAdapterPosition();
        // Type 2 plays video, type 1 shows the attachment list as images, and any other value
        // hides both views.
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

        holder.like.setTag(experience.getId());
        holder.like.setText(CountFormat.format(experience.getLikeCount()));
        if (experience.getIsLike() == 1) {
            holder.like.setSelected(true);
        } else {
            holder.like.setSelected(false);
        }

        List<NestUser> likeUserList = experience.getLikeUsers();
        // The liked-user list is passed even when it is null or empty, and its divider line is
        // always off.
        holder.likeUserLayout.setUsers(likeUserList);
        holder.likeUserLayout.showLine(false);

        holder.like.setOnClickListener(view -> {
            // Passes the liked-user layout along with the button to the like action, unlike the
            // feed cell, which passes null.
            ActionPresenter.like(mContext, experience, holder.like, holder.likeUserLayout);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Stored so plusCommentCount can reach the same view. It points at the view of whichever
        // holder was bound most recently.
        commentCountView = holder.commentCount;
        holder.commentCount.setOnClickListener(view -> {
            DQEvent.eventComment(mContext, experience.getId(), experience.getExperienceName(), experience.getIsBest(), false, "经验", experience.getUser());
            PublishCommentActivity.start(mContext, experience.getId(), 10);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        holder.share.setOnClickListener(view -> {
            // Builds the share payload from the author name captured at bind time, the first
            // content block, and a path holding the session user id and the experience id.
            // Locale.US keeps the numbers ASCII.
            ShareContent shareContent = new ShareContent(StringUtils.concat(username, "发布了一个经验"), experience.getContentF(),
                    String.format(Locale.US, "//pages/experience-details/experience-details?invitBy=%s&momentId=%d", UserSession.instance.userId, experience.getId()), experience);
            ShareUtils.share(mContext, shareContent, holder.itemView, "experienceDetail", experience.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        holder.label.setTag(experience.getId());
        holder.more.setOnClickListener(view -> {
            // The dialog receives the featured label view together with the experience.
            new ExperienceActionDialog(mContext).show(experience, holder.label);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        if (experience.getIsBest() == 1) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }

        // The favorite button is selected only when the flag equals 1, and it is made visible on
        // every bind.
        if (experience.getFavorite() == 1) {
            holder.collection.setSelected(true);
        } else {
            holder.collection.setSelected(false);
        }
        holder.collection.setVisibility(View.VISIBLE);
        holder.collection.setTag(experience.getId());
        holder.collection.setOnClickListener(view -> {
            // Toggles the favorite through ActionPresenter with this experience and the button.
            ActionPresenter.collectionExperience(mContext, experience, holder.collection);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_experience_head;
    }

    /**
     * Holder for the header layout. It has more and collection buttons that the feed holder lacks,
     * and the comment count again comes from the id comment.
     */
    public static class ViewHolder extends BaseExperienceCell.ViewHolder {

        public AvatarView avatarView;
        public TextView username, timestamp, contentF, contentS, contentT, like, commentCount;
        public ImageView share, more, collection;
        public NineImageLayout imageLayout;
        public DQVideoView videoView;
        public TextView label;
        public LikeUserLayout likeUserLayout;
        public TextView groupNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.groupName);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            likeUserLayout = itemView.findViewById(R.id.likeUserLayout);
            avatarView = itemView.findViewById(R.id.avatarView);
            username = itemView.findViewById(R.id.username);
            timestamp = itemView.findViewById(R.id.timestamp);
            contentF = itemView.findViewById(R.id.contentF);
            contentS = itemView.findViewById(R.id.contentS);
            contentT = itemView.findViewById(R.id.contentT);
            like = itemView.findViewById(R.id.like);
            commentCount = itemView.findViewById(R.id.comment);
            share = itemView.findViewById(R.id.share);
            more = itemView.findViewById(R.id.more);
            collection = itemView.findViewById(R.id.collection);

            videoView = itemView.findViewById(R.id.videoView);
            label = itemView.findViewById(R.id.label);
        }
    }
}
