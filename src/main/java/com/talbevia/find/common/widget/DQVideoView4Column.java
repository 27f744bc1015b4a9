/*
 * A column-list video view on BaseDQVideoView with a title, a cover and an aspect-ratio frame; the
 * title is shown only while a video plays. setPlayParams sets the title, releases playback when
 * the URL changes, sizes the frame for vertical or horizontal video unless hosted in
 * ColumnListActivity or MainTabActivity, and loads the cover with corner padding. The caller wires
 * the tap through setCoverClickListener and starts playback with play, which passes the URL to
 * GlobalPlayer. pause, release and setCoverShow all return to the overlay state (overlay visible,
 * title hidden, white background); internalPlay and resume undo it.
 */
package com.talbevia.find.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnListActivity;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.thirdparty.log.LogManager;
import com.talbevia.framework.ui.FixAspectRatioFrameLayout;

import app.core.UserSession;
import app.image.ImageLoader;
import app.toast.Toaster;

public class DQVideoView4Column extends BaseDQVideoView {

    public FixAspectRatioFrameLayout videoLayout;
    public TextView videoTitleView;
    public ImageView cover;

    public View playLayout;
    public Space space;
    public View playerClickLayout;

    public DQVideoView4Column(Context context) {
        super(context);
        init(context);
    }

    public DQVideoView4Column(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DQVideoView4Column(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public View getPlayerClickLayout() {
        return playerClickLayout;
    }

    @Override
    public void init(Context context) {
        inflate(context, R.layout.videoview_dq_column, this);
        super.init(context);
        videoLayout = findViewById(R.id.videoLayout);
        space = findViewById(R.id.space);
        playLayout = findViewById(R.id.play_layout);
        videoTitleView = findViewById(R.id.videoTitle);
        playerClickLayout = findViewById(R.id.player_click);
        cover = findViewById(R.id.video_cover);
    }

    @Override
    public void internalPlay(final String url, long videoId) {
        // The start log and UI changes happen before super.internalPlay here, the reverse of the
        // order in DQVideoView.
        if (videoId >= 0) {
            LogManager.logVideoStart(videoId);
        }
        playLayout.setVisibility(View.GONE);
        videoTitleView.setVisibility(VISIBLE);
        super.internalPlay(url, videoId);
    }

    @Override
    public void pause() {
        videoView.pause();
        playLayout.setVisibility(View.VISIBLE);
        videoTitleView.setVisibility(GONE);
        videoView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void resume() {
        videoView.resume();
        playLayout.setVisibility(View.GONE);
        videoTitleView.setVisibility(VISIBLE);
        videoView.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void release() {
        // super.release runs first, then the player is released. The end event is logged only if
        // the player reported it was playing and the id is at least 0; the id is then reset to -1
        // so the event cannot be logged twice.
        super.release();

        boolean isPlaying = videoView.release();
        playLayout.setVisibility(View.VISIBLE);
        videoTitleView.setVisibility(GONE);
        videoView.setBackgroundColor(Color.WHITE);
        playingUrl = null;
        if (isPlaying && videoId >= 0) {
            LogManager.logVideoEnd(videoId);
            videoId = -1;
        }
    }

    /**
     * playingUrl is declared here, so this class's methods use it rather than the superclass
     * field of the same name. videoId is the superclass's, which internalPlay sets.
     */
    public String playingUrl;

    /**
     * The id is a long here, unlike the int overloads in the sibling views. An empty URL shows a
     * toast after loopPlay and playingUrl have already been overwritten.
     */
    public void play(String url, boolean loop, long pVideoId) {
        loopPlay = loop;
        playingUrl = url;
        if (TextUtils.isEmpty(playingUrl)) {
            Toaster.showWhenForeground("服务错误，视频播放地址为空");
            return;
        }

        GlobalPlayer.getInstance().play(getContext(), this, playingUrl, pVideoId);
    }

    public void setLayoutByVideoSize(String url) {
        Activity activity = DensityUtils.getActivity(this);
        // For these two hosts, the resize mode, spacer and aspect ratio are left as the layout
        // defines them.
        if (activity instanceof ColumnListActivity || activity instanceof MainTabActivity) {
            // 这两个页面不调整布局
        } else {
            videoView.setResizeMode(4);
            // Vertical clips show the spacer and use ratio 0.75; all other clips hide the spacer
            // and use about 1.78.
            if (ViewUtils.isVerticalVideo(url)) {
                space.setVisibility(VISIBLE);
                videoLayout.setAspectRatio(0.75f);
            } else {
                space.setVisibility(GONE);
                videoLayout.setAspectRatio(1.7777f); // 16:9
            }
        }
    }

    public void setCoverClickListener(OnClickListener onClickListener) {
        playerClickLayout.setOnClickListener(onClickListener);
    }

    /**
     * Puts the view into the same visual state as pause without touching the player itself.
     */
    public void setCoverShow() {
        playLayout.setVisibility(View.VISIBLE);
        videoTitleView.setVisibility(GONE);
        videoView.setBackgroundColor(Color.WHITE);
    }

    public void setPlayParams(String title, String videoUrl, String coverUrl) {
        // A null or empty title is shown as blank.
        videoTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
        // When the URL differs, release resets playingUrl to null before the new URL is stored two
        // lines below.
        if (!TextUtils.equals(playingUrl, videoUrl)) {
            release();
        }
        setLayoutByVideoSize(videoUrl);
        playingUrl = videoUrl;
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader loader = ImageLoader.forUrl(coverUrl);
            loader.setPlaceholder(R.drawable.icon_column_16vs9);
            // Every side gets the same UserSession.cornerCard padding. Unlike DQVideoView, this
            // method neither forces the cover visible nor sets a play click.
            loader.setPadding(UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard, UserSession.cornerCard);
            loader.into(getContext(), cover, null);
        } else {
            cover.setImageResource(R.color.text_black);
        }
    }

}
