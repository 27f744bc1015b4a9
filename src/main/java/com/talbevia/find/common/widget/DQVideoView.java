/*
 * A single-clip video player view, built on BaseDQVideoView, that shows a cover image and a play
 * overlay and starts playback through the GlobalPlayer singleton. setPlayParams prepares the view:
 * it releases playback if the URL changed, picks a resize mode from the hosting activity, loads
 * the cover, and by default makes the overlay start playback on tap. internalPlay hides the
 * overlay. pause, resume and release toggle the overlay and switch the background between white
 * and black. Start and end events go to LogManager only when a video id of zero or more is known.
 * Subclasses change only the inflated layout, by overriding getLayout.
 */
package com.talbevia.find.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnProfileActivity;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.group.view.ExperienceProfileActivity;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.thirdparty.log.LogManager;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.image.ImageLoader;
import app.toast.Toaster;

import java.util.List;

public class DQVideoView extends BaseDQVideoView {

    public View playLayout;
    public ImageView cover;
    public View clickLayout;

    public DQVideoView(Context context) {
        super(context);
        init(context);
    }

    public DQVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DQVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init calls this from inside the constructor, so an override runs before the subclass's own
     * fields are initialised and should return a constant.
     */
    public int getLayout() { // 给子类用，子类只要复写本方法即可
        return R.layout.videoview_dq_custom;
    }

    @Override
    public void init(Context context) {
        // Inflation comes before super.init and before the lookups below, so both run with the
        // layout's children already in place.
        inflate(context, getLayout(), this);
        super.init(context);
        playLayout = findViewById(R.id.play_layout);
        clickLayout = findViewById(R.id.clickLayout);
        cover = findViewById(R.id.video_cover);
    }

    @Override
    public void internalPlay(final String url, long videoId) {
        // Ids below zero skip the start log. play(url) passes -1, so plain plays are never logged.
        super.internalPlay(url, videoId);
        if (videoId >= 0) {
            LogManager.logVideoStart(videoId);
        }
        playLayout.setVisibility(View.GONE);
    }

    /**
     * Only the overlay and the background change here; cover visibility is left as it was.
     */
    @Override
    public void pause() {
        videoView.pause();
        playLayout.setVisibility(View.VISIBLE);
        videoView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void resume() {
        videoView.resume();
        playLayout.setVisibility(View.GONE);
        videoView.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void release() {
        super.release();

        // The boolean returned by videoView.release is what decides whether an end event is due.
        // Resetting videoId to -1 stops a second release from logging the same video again.
        boolean isPlaying = videoView.release();
        playLayout.setVisibility(View.VISIBLE);
        videoView.setBackgroundColor(Color.WHITE);
        playingUrl = null;
        if (isPlaying && videoId >= 0) {
            LogManager.logVideoEnd(videoId);
            videoId = -1;
        }
    }

    /**
     * Always loops and uses id -1, so neither a start nor an end event is logged for this clip.
     */
    public void play(String url) {
        play(url, true, -1);
    }

    private void play(String url, boolean loop, int pVideoId) {
        loopPlay = loop;
        playingUrl = url;
        // loopPlay and playingUrl are already assigned before this check, so an empty URL still
        // overwrites the previous playingUrl.
        if (TextUtils.isEmpty(playingUrl)) {
            Toaster.showWhenForeground("服务错误，视频播放地址为空");
            return;
        }
        GlobalPlayer.getInstance().play(getContext(), this, playingUrl, pVideoId);
    }

    /**
     * The url argument is not used. Mode 0 is used in the three profile activities and mode 4
     * everywhere else, including when the view has no activity.
     */
    public void setLayoutByVideoSize(String url) {
        Activity activity = DensityUtils.getActivity(this);
        if (activity instanceof ExperienceProfileActivity || activity instanceof MomentProfileActivity || activity instanceof ColumnProfileActivity) {
            videoView.setResizeMode(0);
        } else {
            videoView.setResizeMode(4);
        }
    }

    public void setPlayClickListener(OnClickListener onClickListener) {
        clickLayout.setOnClickListener(onClickListener);
    }

    /**
     * Defaults customClick to true; the list overload goes through here, so its overlay always
     * gets the play click.
     */
    private void setPlayParams(String videoUrl, String coverUrl) {
        setPlayParams(videoUrl, coverUrl, true);
    }

    /**
     * @param customClick 是否自定义设置playLayout.OnClickListener
     */
    public void setPlayParams(String videoUrl, String coverUrl, boolean customClick) {
        // Playback is released only when the URL changes, so rebinding the same URL keeps the
        // current playback. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(playingUrl, videoUrl)) {
            release();
        }
        setLayoutByVideoSize(videoUrl);
        playingUrl = videoUrl;
        // The cover is made visible on every bind; nothing in this class hides it again.
        cover.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader loader = ImageLoader.forUrl(coverUrl);
            loader.setPlaceholder(R.drawable.icon_column_16vs9);
            loader.into(getContext(), cover, null);
        } else {
            // With no cover URL, the cover shows the text_black color resource instead of an
            // image.
            cover.setImageResource(R.color.text_black);
        }

        // The lambda captures videoUrl from this call, so a tap plays the URL bound most recently
        // with customClick true.
        if (customClick) {
            ShenceUtils.setViewID(playLayout, "视频点击播放");
            playLayout.setOnClickListener(view -> {
                play(videoUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /**
     * Only the first cover is used. A null or empty list leaves cover null, which results in the
     * black fallback.
     */
    public void setPlayParams(String videoUrl, List<String> coverUrls) {
        String cover = null;
        if (coverUrls != null && coverUrls.size() > 0) {
            cover = coverUrls.get(0);
        }
        setPlayParams(videoUrl, cover);
    }

}
