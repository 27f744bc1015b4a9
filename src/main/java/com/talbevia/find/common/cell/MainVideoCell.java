/*
 * Binds a horizontal video card for a moment, showing the author, title, comment and like counts,
 * an optional theme block, and a video view set up with the moment's URLs. bindData also stores
 * the adapter position and the holder's video view in the cell, and playVideo needs both later.
 * playVideo schedules a delayed task that starts muted playback through GlobalPlayer if the
 * fragment is still in the foreground. Subclasses change the layout, the video corner setting and
 * the item-click logging.
 */
package com.talbevia.find.common.cell;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.userpool.UserPoolHelper;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.utils.ForceIntoHelper;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.common.widget.DQVideoView4MainH;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.base.presenter.BaseFragment2;
import background.worker.TaskScheduler;

/**
 * 横版主页视频Item
 */
public class MainVideoCell extends BaseMomentCell<MainVideoCell.ViewHolder> {

    public BaseFragment2 fragment;
    public DQVideoView4MainH videoView;
    public int position;
    /**
     * This defaults to true. Only the boolean constructor changes it, and that constructor leaves
     * recommend null.
     */
    public boolean newVideo = true;
    /**
     * This is non-null only when passed through the MainRecommend constructor, and bindData checks
     * it before reporting a forced-insertion exposure.
     */
    public MainRecommend recommend;

    public MainVideoCell(BaseFragment2 fragment, Moment moment) {
        this(fragment, moment, (MainRecommend)null);
    }

    public MainVideoCell(BaseFragment2 fragment, Moment moment, boolean newVideo) {
        this(fragment, moment, (MainRecommend)null);
        this.newVideo = newVideo;
    }

    public MainVideoCell(BaseFragment2 fragment, Moment moment, MainRecommend recommend) {
        super(fragment.getActivity(), moment);
        this.fragment = fragment;
        this.moment = moment;
        this.recommend = recommend;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_main_video_h;
    }

    public Moment getMoment() {
        return moment;
    }

    @Override
    public MainVideoCell.ViewHolder createHolder(View root) {
        return new MainVideoCell.ViewHolder(root);
    }

    @Override
    public void bindData(MainVideoCell.ViewHolder holder) {
        super.bindData(holder);
        ViewUtils.showThemeLayout(mContext, holder.themeLayout, moment, "动态卡片");
        // The position is saved for playVideo, which tags the video view with it. It holds
        // whatever position the holder had at the last bind.
        position = holder.getAdapterPosition();
        // playVideo uses this reference. Before any bind it is null, and playback is skipped.
        videoView = holder.videoView;
        NestUser nestUser = moment.getUser();
        if (nestUser != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setUserWithModule(nestUser, "动态卡片");
            holder.username.setText(nestUser.getNickName());
        } else {
            // The avatar uses INVISIBLE rather than GONE, so it keeps its space and the row layout
            // stays the same with or without an author.
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.username.setText("");
        }
        holder.content.setText(moment.getTitle());
        holder.commentCount.setText(CountFormat.format(moment.getCommentCount()));
        holder.videoView.setLoggerContent(moment);
        holder.videoView.setPlayParams(moment.getVideoUrl(), moment.getAttachments());
        // The position is read at click time, not at bind time, so onItemClick receives the
        // holder's current adapter position.
        holder.videoView.setCoverClickListener(view -> {
            onItemClick(holder.getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        holder.like.setTag((Long)moment.getId());
        holder.like.setText(CountFormat.format(moment.getLikeCount()));
        // Only an isLike value of 1 counts as liked, and any other value shows the unliked state.
        // Both branches set the state because the view may be reused.
        if (moment.getIsLike() == 1) {
            holder.like.setSelected(true);
        } else {
            holder.like.setSelected(false);
        }
        holder.like.setOnClickListener(view -> {
            ActionPresenter.like(fragment.getActivity(), moment, holder.like, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        holder.commentCount.setOnClickListener(view -> {
            DQEvent.eventComment(mContext, moment.getId(), moment.getExperienceName(), moment.getIsBest(), false, "动态", moment.getUser());
            // A moment with a video URL opens the moment page. A moment without one goes straight
            // to the comment publisher.
            if (!TextUtils.isEmpty(moment.getVideoUrl())) {
                MomentProfileActivity.start(fragment.getActivity(), moment);
            } else {
                PublishCommentActivity.start(fragment.getActivity(), moment.getId(), 6);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // 曝光数据
        UserPoolHelper.getInstance().exposureElement(moment.elementId);
        if (recommend != null) {
            // 强塞
            ForceIntoHelper.exposureForceInto(recommend);
        }
    }

    public void playVideo() {
        // Cards with attachments pass a delay of 1000 to TaskScheduler, and all others pass 300.
        int delay = moment.getAttachmentSize() > 0? 1000 : 300;
        TaskScheduler.schedule("playerCell", () -> {
            // These checks run when the task fires, not when it is scheduled, so the state of the
            // fragment and activity at that moment decides whether playback starts.
            if (!TextUtils.isEmpty(moment.getVideoUrl())) {
                // This returns early only when the activity exists and is already destroyed.
                if (fragment.getActivity() != null && fragment.getActivity().isDestroyed()) {
                    return;
                }
                if (fragment.isForeground()) {
                    if (videoView != null) {
                        videoView.setTag(position);
                        // The short video URL is used when it is non-empty, and the full URL
                        // otherwise. The view is muted right after the play call.
                        GlobalPlayer.getInstance().play(fragment.getActivity(), videoView, TextUtils.isEmpty(moment.getShortVideoUrl())? moment.getVideoUrl() : moment.getShortVideoUrl(), -1L);
                        videoView.setMute();
                    }
                }
            }
        }, delay);
    }

    /**
     * 视口
     */
    public static class ViewHolder extends BaseMomentCell.ViewHolder {
        public TextView content;
        public View themeLayout;
        public TextView themeTag;
        public AvatarView avatarView;
        public TextView username;
        public TextView like;
        public TextView commentCount;
        public DQVideoView4MainH videoView;
        public View searchUserLayout;
        public AvatarView searchAvatarView;
        public TextView searchUserName;
        public TextView searchUserDesc;

        public ViewHolder(View root) {
            super(root);
            content = root.findViewById(R.id.content);
            themeTag = root.findViewById(R.id.themeTag);
            themeLayout = root.findViewById(R.id.themeLayout);
            avatarView = root.findViewById(R.id.avatarView);
            username = root.findViewById(R.id.username);
            like = root.findViewById(R.id.like);
            commentCount = root.findViewById(R.id.comment);
            videoView = root.findViewById(R.id.videoView);
            // This is the default corner setting. MainVideoVCell and MainVideoSearchCell replace
            // it in createHolder after the base holder has been built.
            videoView.setCorners(3);
            // The search user views are looked up for every holder, but only MainVideoSearchCell
            // fills them.
            searchUserLayout = root.findViewById(R.id.userLayout);
            searchAvatarView = root.findViewById(R.id.searchAvatarView);
            searchUserName = root.findViewById(R.id.searchUserName);
            searchUserDesc = root.findViewById(R.id.searchUserDesc);
        }
    }

}
