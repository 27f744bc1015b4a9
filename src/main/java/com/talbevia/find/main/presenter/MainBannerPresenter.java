/*
 * Drives three overlays on the main tab fragment: a topic dialog, a raffle dialog and a floating
 * banner, each inflated or shown on demand and hidden by taps or back presses. Background loads
 * through TaskRunner fetch banners of type 3 and 4 and the reward activity, and their success
 * callbacks show the overlays. Close counts in PrefsStore stop a topic dialog or float banner from
 * appearing once it has been closed twice, and the count resets when a new banner id arrives.
 * While the push-permission dialog is up, the raffle dialog waits, and closing the raffle leads on
 * to the float banner.
 */
package com.talbevia.find.main.presenter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.dialog.OpenPushDialog;
import com.talbevia.find.common.utils.NotificationUtils;
import com.talbevia.find.main.view.MainTabFragment;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Banner;
import com.talbevia.framework.domain.RewardActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.prefs.PrefsStore;
import app.image.ImageLoader;
import background.worker.TaskRunner;
import app.log.Logger;

import java.util.List;

public class MainBannerPresenter {
    public MainTabFragment iView;

    /**
     * onResume skips the first resume, so the reward reload only happens on later resumes.
     */
    public boolean isFirstResume = true;
    /**
     * True from showing the push dialog until it is dismissed; showRewardDialog returns early
     * meanwhile.
     */
    public boolean pushShowing;

    public View topicDialogLayout;
    /**
     * Topic banner kept by loadTopicBanner and reused by the raffle close paths for the float
     * banner; while it is null, showFloatLayout does nothing.
     */
    public Banner banner;

    public View raffleBg;
    /**
     * Set by loadIsReward; its isClicked flag marks that this object's raffle has already been
     * handled.
     */
    public RewardActivity rewardInfo;

    public MainBannerPresenter(MainTabFragment iView) {
        this.iView = iView;
    }

    /**
     * Each close bumps the stored count for the current topic id; after two closes the count is 2
     * and showTopicDialog skips that id.
     */
    private void closeTopicDialog() {
        int closeCount = PrefsStore.getInt("n_TopicCloseCount", 0);
        PrefsStore.putInt("n_TopicCloseCount", closeCount + 1);
        topicDialogLayout.setVisibility(View.GONE);
    }

    private void showFloatLayout(Banner banner) {
        if (banner == null) {
            return;
        }
        long bannerId = banner.getId();
        // A new banner id (e.g. stored 10, incoming 11) replaces the stored id and resets the
        // close count, so each banner gets its own two closes.
        if (PrefsStore.getLong("n_float_id", -1L) != bannerId) {
            PrefsStore.putLong("n_float_id", bannerId);
            PrefsStore.putInt("n_TopicFloatCloseCount", 0);
        }
        int closeCount = PrefsStore.getInt("n_TopicFloatCloseCount", 0);
        // After one close the count is 1 and the float still shows; after the second it is 2 and
        // stays hidden.
        if (closeCount < 2) {
            View floatLayout = iView.findViewById(R.id.floatLayout);
            floatLayout.setOnClickListener(v -> {
                GotoExecutor.execute(iView.getContext(), banner.getClickType(), banner.getParams(), "浮窗");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            floatLayout.setVisibility(View.VISIBLE);
            ImageView floatCover = floatLayout.findViewById(R.id.floatCover);
            ImageLoader imageLoader = ImageLoader.forUrl(banner.getImageUrl());
            imageLoader.setPlaceholder(R.color.float_color);
            imageLoader.load(iView, floatCover);
            floatLayout.findViewById(R.id.floatClose).setOnClickListener(v -> {
                // Writes the count read when the float was shown plus one, not a fresh read from
                // prefs.
                PrefsStore.putInt("n_TopicFloatCloseCount", closeCount + 1);
                floatLayout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }


    /**
     * The dismiss listener calls showRewardDialog, so a reward loaded while the push dialog was
     * open is shown once it closes.
     */
    public void checkPush() {
        if (NotificationUtils.INSTANCE.needShowAlert()) {
            pushShowing = true;
            Dialog dialog = new OpenPushDialog(iView.getActivity());
            dialog.setOnDismissListener(dialog1 -> {
                pushShowing = false;
                showRewardDialog();
            });
            ((BaseToolbarActivity) iView.getActivity()).showDialog(dialog);
        }
    }



    /**
     * Shows the raffle only when the reward is open and not yet handled; with no reward info, or
     * one closed or already handled, it falls through to the float banner.
     */
    private void showRewardDialog() {
        if (pushShowing) {
            return;
        }
        if (rewardInfo != null && rewardInfo.isopen && !rewardInfo.isClicked) {
            // Marked before display so later calls, from push dismissal or a reload, do not show
            // the raffle again for this object.
            rewardInfo.isClicked = true;
            if (rewardInfo.rewarded) {
                //已经中奖
            } else {
                // The topic dialog is hidden so only the raffle is on screen; showTopicDialog also
                // stays away while the raffle is visible.
                if (topicDialogLayout != null) {
                    topicDialogLayout.setVisibility(View.GONE);
                }
                ShenceEvent.eventCardShow(iView.getActivity(), "抽奖弹窗", "抽奖", -1);
                // A ViewStub can be inflated only once, so the inflated view is kept and reused.
                if (raffleBg == null) {
                    raffleBg = ((ViewStub) iView.findViewById(R.id.rewardDialogViewStub)).inflate();
                }
                raffleBg.setVisibility(View.VISIBLE);
                raffleBg.setOnClickListener(v -> {
                    raffleBg.setVisibility(View.GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                View raffle = raffleBg.findViewById(R.id.raffleImg);
                raffle.setOnClickListener(v -> {
                    raffleBg.setVisibility(View.GONE);
                    showFloatLayout(banner);
                    // When checkLogin returns true, the tap is tracked but the card-click event
                    // and navigation are skipped.
                    if(ExceptionProcessor.checkLogin("点击弹窗抽奖")){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    ShenceEvent.eventCardClick(iView.getActivity(), "抽奖弹窗", "抽奖", -1);
                    ShenceUtils.setViewID(raffle, "去抽奖");
                    GotoExecutor.execute(iView.getActivity(), 2, rewardInfo.rewardurl);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                raffleBg.findViewById(R.id.raffleClose).setOnClickListener(v -> {
                    raffleBg.setVisibility(View.GONE);
                    showFloatLayout(banner);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } else {
            showFloatLayout(banner);
        }
    }

    public void loadFloatBanner() {
        // The API call runs in executeTask and its result is passed to onTaskSuccess.
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] args) {
                return UserApi.getInstance().getBanner(4);
            }

            @Override
            public void onTaskSuccess(Object result) {
                List<Banner> list = (List<Banner>) result;
                // A null or empty list leaves the float hidden; only the first banner is used.
                if (list != null && list.size() > 0) {
                    showFloatLayout(list.get(0));
                }
            }
        });
    }


    public void loadIsReward() {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] args) {
                return UserApi.getInstance().rewardInfo();
            }

            @Override
            public void onTaskError(Exception e) {
                Logger.error("adventure-main", e);
            }

            @Override
            public void onTaskSuccess(Object result) {
                // showRewardDialog runs before the fragment is notified, so the raffle or float
                // appears as the fragment receives the result.
                rewardInfo = (RewardActivity) result;
                showRewardDialog();
                iView.onRewardLoadSuccess(rewardInfo);
            }
        });
    }

    public void loadTopicBanner() {
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] args) {
                return UserApi.getInstance().getBanner(3);
            }

            @Override
            public void onTaskSuccess(Object result) {
                List<Banner> list = (List<Banner>) result;
                if (list != null && list.size() > 0) {
                    // Stored before showing so the raffle close paths can later show a float for
                    // it.
                    banner = list.get(0);
                    showTopicDialog(list.get(0));
                }
            }
        });
    }

    private void showTopicDialog(Banner topic) {
        // While the raffle is visible the topic is dropped, not queued.
        if (raffleBg != null && raffleBg.getVisibility() == View.VISIBLE) {
            return;
        }
        long bannerId = topic.getId();
        if (PrefsStore.getLong("n_topic_id", -1L) != bannerId) {
            PrefsStore.putLong("n_topic_id", bannerId);
            PrefsStore.putInt("n_TopicCloseCount", 0);
        }
        int closeCount = PrefsStore.getInt("n_TopicCloseCount", 0);
        // Two closes for this id, counted by closeTopicDialog, suppress it for good until a new id
        // arrives.
        if (closeCount >= 2) {
            return;
        }
        ShenceEvent.eventCardShow(iView.getActivity(), "活动弹窗", String.valueOf(topic.getId()), -1);
        if (topicDialogLayout == null) {
            topicDialogLayout = ((ViewStub) iView.findViewById(R.id.topicDialogViewStub)).inflate();
        }
        topicDialogLayout.setVisibility(View.VISIBLE);
        // The background gets a listener that only tracks, which makes it clickable so taps on it
        // are consumed by the overlay.
        topicDialogLayout.setOnClickListener(SensorsDataAutoTrackHelper::trackViewOnClick);
        ImageView imageView = topicDialogLayout.findViewById(R.id.topicDialogImg);
        ImageLoader.forUrl(topic.getImageUrl()).load(iView, imageView);
        imageView.setOnClickListener(v -> {
            topicDialogLayout.setVisibility(View.GONE);
            ShenceEvent.eventCardClick(iView.getActivity(), "活动弹窗", String.valueOf(topic.getId()), -1);
            GotoExecutor.execute(iView.getContext(), topic.getClickType(), topic.getParams(), "弹窗");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        topicDialogLayout.findViewById(R.id.topicDialogClose).setOnClickListener(v -> {
            closeTopicDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 处理back事件
     *
     * @return 是否关闭了弹窗
     */
    public boolean onBackPressed() {
        // The topic dialog is checked first and a back press counts as a close; hiding the raffle
        // by back does not show the float, unlike its close button.
        if (topicDialogLayout != null && topicDialogLayout.getVisibility() == View.VISIBLE) {
            closeTopicDialog();
            return true;
        }
        if (raffleBg != null && raffleBg.getVisibility() == View.VISIBLE) {
            raffleBg.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void onResume() {
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            // Reloads only when no reward info has arrived yet, for example after a failed first
            // load.
            if (rewardInfo == null) {
                loadIsReward();
            }
        }
    }

}
