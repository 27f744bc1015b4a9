/*
 * Shows one page of a swiped video list: newInstance stores a page index and a Moment as
 * arguments, onCreate reads them back, initViews binds the views and refreshLayout fills them from
 * currentMoment. Playback is driven by visibility. setUserVisibleHint and onResume call play when
 * the page is visible, and setUserVisibleHint(false) and onPause pause the video and call
 * logVideoPlay. play resets the videoPlayLoged flag and logVideoPlay sets it, so each playback is
 * reported once. updatePlayProgress(long) reposts itself to keep the seek bar and time label
 * current, and onDestroyView cancels the scheduled tasks and releases the player. onCommentReceive
 * raises the comment count and hands the comment to the activity.
 */
package com.talbevia.find.video.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talbevia.find.R;
import com.talbevia.find.common.TipUtils;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.utils.CountFormat;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.common.widget.ArticleUserLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.PublishCommentActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.domain.Comment;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.ui.expandtextview.ExpandTextView;
import com.galravan.player.ui.ExoVideoView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.UserSession;
import app.core.ui.stub.view.ViewStubHolder;
import app.core.base.presenter.BaseFragment2;
import app.image.ImageCallback;
import app.image.ImageLoader;
import app.log.Logger;
import background.worker.TaskRunner;
import background.worker.TaskScheduler;
import app.player.MediaItem;

import java.util.Formatter;
import java.util.Locale;

public class VideoPlayItemFragment extends BaseFragment2 {

    // Initial data
    public static final String ARG_POSITION = "position";
    public static final String ARG_DATA = "common_data";

    /**
     * Index of this page in the list; 0 selects the form of the play event without an extra title,
     * and any other index adds the title argument.
     */
    public int position; //当前页
    /**
     * Last visibility passed to setUserVisibleHint; it starts false, so the first true starts
     * playback, and onResume reads it to decide whether to play.
     */
    public boolean currentVisibleToUser;

    public ExoVideoView videoView;
    public TextView playTimeView;
    public SeekBar playSeekBar;
    public ImageView playIcon;
    public ImageView cover;
    public View themeLayout;
    public Moment currentMoment;
    public ExpandTextView content;
    public TextView title;
    public TextView likeCount;
    public TextView commentCount;
    public ArticleUserLayout userLayout;

    public ViewStub expandViewStub;
    public ViewStubHolder expander;
    /**
     * True once logVideoPlay has reported the current playback; play resets it so the next
     * playback is reported again.
     */
    public boolean videoPlayLoged;
    /**
     * Set by the completion listener and cleared by play; passed to the play events so they show
     * whether the video reached its end.
     */
    public boolean isCompleted;
    public TextView themeName;
    /**
     * Key cancelled with TaskScheduler when the user starts dragging the seek bar.
     */
    public final String TAG = "coverClick";

    /**
     * Fetches the moment by id on a worker, replaces currentMoment with it and redraws the text
     * views through refreshLayout.
     */
    private void loadData(int id) {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return GroupApi.getInstance().getMoment(id);
            }

            @Override
            public void onTaskSuccess(Object result) {
                Moment moment = (Moment) result;
                currentMoment = moment;
                refreshLayout();
            }
        });
    }

    /**
     * The moment is stored as a Serializable argument so that onCreate can read it back; initViews
     * and refreshLayout dereference currentMoment and rely on this argument being present.
     */
    public static VideoPlayItemFragment newInstance(int position, Moment moments) {
        VideoPlayItemFragment fragment = new VideoPlayItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putSerializable(ARG_DATA, moments);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_player_vod_detail;
    }

    @Override
    public void initViews(View rootView) {
        videoView = rootView.findViewById(R.id.videoView);
        playTimeView = rootView.findViewById(R.id.playTime);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, because updatePlayProgress also calls setProgress and
                // those calls arrive here with fromUser false.
                if (fromUser) {
                    SimpleExoPlayer player = videoView.getPlayer();
                    if (player != null) {
                        long duration = player.getDuration();
                        // The bar runs 0 to 100, so the target is a share of the duration: 60000
                        // ms at progress 25 gives 60000 * 25 / 100 = 15000 ms; multiplying first
                        // in long arithmetic keeps the fraction from truncating to zero.
                        long seekToValue = duration * progress / 100;
                        videoView.getPlayer().seekTo(seekToValue);
                        updatePlayProgress();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                TaskScheduler.cancel(TAG);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        playIcon = rootView.findViewById(R.id.playIcon);
        cover = rootView.findViewById(R.id.cover);
        // The first attachment, cast to String, is loaded as the cover image; the cover stays
        // until the first video frame is rendered in play.
        if (currentMoment.getAttachments().size() > 0) {
            Logger.debug("duanqing", "image url %s", currentMoment.getAttachments().get(0));
            ImageLoader.forUrl((String) currentMoment.getAttachments().get(0))
                    .into(getActivity(), null,
                            new ImageCallback<Bitmap>() {
                                @Override
                                public void onSuccess(Bitmap data) {
                                    cover.setImageBitmap(data);
                                }
                            });
        }
        userLayout = rootView.findViewById(R.id.articleUser);
        View share = rootView.findViewById(R.id.share);
        // Shares the moment with a path carrying the current user id and the moment id; the
        // publisher name falls back to an empty string when the moment has no user.
        share.setOnClickListener(v -> {
            if (currentMoment != null) {
                NestUser user = currentMoment.getUser();
                String nickname = user == null ? "" : user.getNickName();
                ShareContent shareContent =
                        new ShareContent(nickname + "发布了一个动态",
                                         currentMoment.getContent(),
                                         String.format(Locale.US,
                                                       "/pages/moment-detail/moment-detail?invitBy" +
                                                               "=%s&momentId=%d", UserSession.current.userId,
                                                       currentMoment.getId()), currentMoment);
                ShareUtils.share(getContext(), shareContent, rootView, "momentDetail", currentMoment.getId());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        themeLayout = rootView.findViewById(R.id.themeLayout);
        themeName = rootView.findViewById(R.id.themeTag);
        title = rootView.findViewById(R.id.title);
        content = rootView.findViewById(R.id.des);
        likeCount = rootView.findViewById(R.id.likeCount);
        commentCount = rootView.findViewById(R.id.commentCount);
        // Opens the activity's comment panel for this moment; the cast requires the host activity
        // to be a PlayListActivity.
        commentCount.setOnClickListener(v -> {
            PlayListActivity activity = (PlayListActivity) getActivity();
            activity.showComments(currentMoment);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        View sayInputLayout = rootView.findViewById(R.id.sayInputLayout);
        sayInputLayout.setOnClickListener(v -> {
            if (currentMoment != null) {
                PublishCommentActivity.start(getActivity(),
                                             currentMoment.getId(), 6);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        View mask=rootView.findViewById(R.id.coverClickLayout);
        // The transparent layer over the video toggles between play and pause.
        mask.setOnClickListener(v -> {
            videoView.togglePlay();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // refreshLayout runs after every view it writes has been found; expander is assigned
        // below, which works because it is only read inside the expand click listener.
        refreshLayout();

        expandViewStub = rootView.findViewById(R.id.videoExpandLayout);
        expander = new ViewStubHolder(expandViewStub);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the page index and moment written by newInstance.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
            currentMoment = (Moment) getArguments().getSerializable(ARG_DATA);
        }
    }

    private void refreshLayout() {
        // The title row is hidden when the moment has no real title.
        if (TextUtils.isEmpty(currentMoment.getRealTitle())) {
            title.setVisibility(View.GONE);
        }else {
            title.setVisibility(View.VISIBLE);
            title.setText(currentMoment.getRealTitle());
        }

        ViewUtils.showThemeLayout(getActivity(), themeLayout, currentMoment, "视频详情");
        // The description is cut to two lines; the expand click shows the full text in a separate
        // layout.
        content.setEllipsizedText(currentMoment.getContent(), 2);
        content.setExpandClickListener(() -> {
            // Copies the fields when the click happens, so the expanded view shows whatever moment
            // the page holds at that time.
            ViewStubHolder expander = this.expander;
            FragmentActivity activity = getActivity();
            Moment currentMoment = this.currentMoment;
            // inflate the expand layout on first use
            if (expander.expandView == null) {
                // A ViewStub can inflate only once, since inflating removes it from its parent, so
                // the inflated view is kept and reused on later clicks.
                expander.expandView = expander.viewStub.inflate();
            }
            expander.expandView.setVisibility(View.VISIBLE);
            View themeView = expander.expandView.findViewById(R.id.themeLayout);
            TextView titleView = expander.expandView.findViewById(R.id.title);
            TextView desView = expander.expandView.findViewById(R.id.des);
            expander.expandView.findViewById(R.id.videoExpandClose).setOnClickListener(v -> expander.onCloseClick(v));
            if (TextUtils.isEmpty(currentMoment.getRealTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(currentMoment.getRealTitle());
            }
            ViewUtils.showThemeLayout(activity, themeView, currentMoment, null);
            desView.setText(currentMoment.getContent());
        });

        userLayout.showArticleUser(currentMoment);

        commentCount.setText(String.valueOf(currentMoment.getCommentCount()));

        // The like button is selected only when getIsLike() returns exactly 1.
        likeCount.setSelected(currentMoment.getIsLike() == 1);
        likeCount.setText(CountFormat.format(currentMoment.getLikeCount(), true));
        likeCount.setOnClickListener(v -> {
            DQEvent.eventThumbUp(getActivity(),
                                 currentMoment.getId(), currentMoment.getExperienceName(),
                                 currentMoment.getIsBest(), false, "动态", currentMoment.getUser());
            ActionPresenter.like(getActivity(),6,currentMoment,likeCount,null,
                                 "",true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Acts only when visibility actually changes. Becoming hidden pauses the video and reports it;
     * becoming visible starts playback. Before initViews videoView is null and nothing plays, so
     * playback then waits for onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser == currentVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            return;
        }
        currentVisibleToUser = isVisibleToUser;
        if (videoView != null) {
            if (!currentVisibleToUser) {
                videoView.pause();
                logVideoPlay();
            } else {
                play();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns early when the video is already playing. Otherwise the first call builds and
     * prepares a player with its listeners, and each later call restarts the existing player from
     * the start; both paths clear the report and completion flags first.
     */
    private void play() {
        if (videoView.isPlaying()) {
            return;
        }
        videoPlayLoged = false;
        isCompleted = false;
        if (videoView.getPlayer() == null) {
            Logger.debug("duanqing", "play url %s", currentMoment.getVideoUrl());
            MediaItem item = new MediaItem(currentMoment.getVideoUrl());
            item.label = "VideoPlaying";
            // On a playback error the view is released and play is tried again, but only while the
            // page is still visible.
            videoView.setPlayErrorListener((exception) -> {
                Logger.error("common-player", exception);
                videoView.release();
                if (currentVisibleToUser) {
                    this.play();
                }
            });
            // On completion the event reports the whole duration as the watched position, then the
            // player seeks back to 0; with repeat mode off the video stops at the end instead of
            // looping.
            videoView.setOnCompleteListener(() -> {
                isCompleted = true;
                SimpleExoPlayer player = videoView.getPlayer();
                if (player != null) {
                    if (position == 0) {
                        ShenceEvent.eventVideoPlay(getActivity(), currentMoment,
                                                   player.getDuration(),
                                                   player.getDuration(),
                                                   isCompleted);
                    } else {
                        String title = "下滑视频播放";
                        ShenceEvent.eventVideoPlay(getActivity(), currentMoment,
                                                   player.getDuration(), player.getDuration(), isCompleted,
                                                   title);
                    }
                    player.seekTo(0L);
                }
            });
            videoView.prepare(item, true);
            videoView.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);
            SimpleExoPlayer player = videoView.getPlayer();
            Player.EventListener eventListener = new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int state) {
                    // The play icon follows playWhenReady, and every start also records the moment
                    // id in PlayListActivity.playedIds.
                    if (playWhenReady) {
                        playIcon.setVisibility(View.GONE);
                        PlayListActivity.playedIds.add(currentMoment.getId());
                    } else {
                        playIcon.setVisibility(View.VISIBLE);
                    }
                }
            };
            player.addListener(eventListener);
            SimpleExoPlayer player2 = videoView.getPlayer();
            VideoListener rendererListener = new VideoListener() {

                @Override
                public void onRenderedFirstFrame() {
                    // The cover image is hidden only once a real frame has been drawn, so no blank
                    // surface shows while the video loads.
                    cover.setVisibility(View.GONE);
                }

            };
            player2.addVideoListener(rendererListener);
        } else {
            // A reused player restarts from the beginning instead of resuming where it was paused.
            videoView.getPlayer().seekTo(0L);
            videoView.getPlayer().setPlayWhenReady(true);
        }

        // Shows the follow tip 500 ms after playback starts, only while TipUtils reports it has
        // not been shown; onDestroyView cancels it through the "delayShow" key.
        if (!TipUtils.isVideoFollowTiped()) {
            TaskScheduler.postDelayed("delayShow", () -> TipUtils.showVideoFollowTip(getActivity(), userLayout), 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
        logVideoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentVisibleToUser) {
            play();
        }
        // Starts the repeating progress update with a delay of 500.
        updatePlayProgress(500);
    }

    /**
     * Reports once per playback, with the position at the moment of the call, e.g. a pause at
     * 12000 ms of a 30000 ms video reports 12000 as watched; nothing is sent when no player
     * exists.
     */
    private void logVideoPlay() {
        if (videoPlayLoged) {
            return;
        }
        videoPlayLoged = true;
        SimpleExoPlayer player = videoView.getPlayer();
        if (player != null) {
            if (position == 0) {
                ShenceEvent.eventVideoPlay(getActivity(), currentMoment,
                                           player.getDuration(),
                                           player.getCurrentPosition(),
                                           isCompleted);
            } else {
                String title = "下滑视频播放";
                ShenceEvent.eventVideoPlay(getActivity(), currentMoment,
                                           player.getDuration(),
                                           player.getCurrentPosition(),
                                           isCompleted, title);
            }
        }
    }



    /**
     * Sets the bar to the played percentage and the label to position over duration, e.g. 15000 of
     * 60000 ms gives 25; the duration > 0 check skips the division when the length is zero or not
     * yet known.
     */
    private void updatePlayProgress() {
        SimpleExoPlayer player = videoView.getPlayer();
        if (player == null) {
            return;
        }
        long duration = player.getDuration();
        long currentPosition = player.getCurrentPosition();
        if (duration > 0) {
            int p = (int) (currentPosition * 100 / duration);
            playSeekBar.setProgress(p);
            playTimeView.setText(Util.getStringForTime(new StringBuilder(), new Formatter(), currentPosition) + "/" + Util.getStringForTime(new StringBuilder(), new Formatter(), duration));
        }
    }

    @SuppressLint("SetTextI18n")
    private void updatePlayProgress(long secondsDelay) {
        if (secondsDelay > 0) {
            TaskScheduler.cancel(hashCode());
            TaskScheduler.postDelayed(hashCode(), () -> {
                updatePlayProgress();
                updatePlayProgress(secondsDelay);
            }, secondsDelay);
        } else {
            updatePlayProgress();
        }
    }

    /**
     * Stops the progress loop and the pending tip before releasing the player, so neither runs
     * against a released view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TaskScheduler.cancel(hashCode());
        TaskScheduler.cancel("delayShow");
        videoView.release();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return videoView.onKeyDown(keyCode, event);
    }

    /**
     * 1 enters full screen only when getAspectRatio() is at least 1, 0 always exits full screen,
     * and any other value does nothing.
     */
    public void change(int videoHeight) {

        float aspectRatio = videoView.getAspectRatio();

        if (videoHeight == 1) {
            if (aspectRatio >= 1) {
                videoView.enterFullScreen();
            }
        } else if (videoHeight == 0) {
            videoView.exitFullScreen();
        }

    }

    /**
     * Acts only for a non-null comment on this page's moment once the views exist. It raises the
     * local count by one, e.g. 41 to 42, shows it formatted and passes the new total with the
     * comment to the activity.
     */
    public void onCommentReceive(Comment comment) {
        if (comment != null && commentCount != null && this.currentMoment != null &&
                comment.getMomentId() == this.currentMoment.getId()) {
            this.currentMoment.setCommentCount(this.currentMoment.getCommentCount() + 1);
            commentCount.setText(CountFormat.format(currentMoment.getCommentCount()));
            PlayListActivity activity = (PlayListActivity) getActivity();
            activity.addCommentToAdapter(this.currentMoment.getCommentCount(), comment);
        }
    }

}
