/*
 * Abstract base for video players wrapping an ExoVideoView. Subclasses supply the layout plus
 * pause and resume, then call init to bind the R.id.video view before any playback call.
 * internalPlay records the URL and id and sets a new source. release reports how far playback got
 * through ShenceEvent, and playComplete links the two by recording whether the video reached its
 * end.
 */
package com.talbevia.find.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.ILoggerContent;
import com.galravan.player.ui.ExoVideoView;

import app.core.ui.common.video.VideoControlVisibilityListener;
import app.player.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

public abstract class BaseDQVideoView extends FrameLayout {

    /**
     * Reset to false by each internalPlay and set to true by the completion listener, which is
     * registered only when loopPlay is true.
     */
    public boolean playComplete = false;
    public boolean loopPlay = true;
    public ExoVideoView videoView;
    public String playingUrl;
    public long videoId;
    public ILoggerContent iLoggerContent;

    public BaseDQVideoView(Context context) {
        super(context);
    }

    public BaseDQVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDQVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public void init(Context context) {
        // The constructors do not call init, and init does not inflate anything. A subclass must
        // therefore inflate a layout holding this id first; otherwise videoView stays null and the
        // methods other than release throw.
        videoView = findViewById(R.id.video);
        videoView.setBackListener(VideoControlVisibilityListener.INSTANCE);
        videoView.setControllerDisplayMode(8);
        videoView.setBackgroundColor(Color.WHITE);
    }

    public void internalPlay(final String playingUrl, long videoId) {
        this.playingUrl = playingUrl;
        this.videoId = videoId;
        playComplete = false;
        MediaItem mediaItem = new MediaItem(playingUrl);
        mediaItem.label = "";
        videoView.setSource(mediaItem);
        // Repeat mode 0 turns ExoPlayer's own repeat off. Reaching the end is handled by the
        // completion listener below, which seeks back to position 0.
        videoView.getPlayer().setRepeatMode(0);
        videoView.setBackgroundColor(Color.BLACK);
        if(loopPlay){
            setOnCompleteListener(() -> {
                playComplete = true;
                videoView.getPlayer().seekTo(0L);
            });
        }
    }

    public abstract void pause();
    public abstract void resume();
    public boolean isPlaying(){
        return videoView.isPlaying();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return videoView.onKeyDown(keyCode, event);
    }

    public void release() {
        if (videoView != null) {
            SimpleExoPlayer exoPlayer = videoView.getPlayer();
            if (exoPlayer != null) {
                // The event receives the duration, then the current position, then the completion
                // flag. Nothing is logged when there is no activity or no logger content.
                long playDuration = exoPlayer.getCurrentPosition();
                long playDurationReal = exoPlayer.getDuration();
                Activity activity = DensityUtils.getActivity(this);
                if (activity != null && iLoggerContent != null) {
                    ShenceEvent.eventVideoPlay(activity, iLoggerContent, playDurationReal, playDuration, playComplete);
                }
            }
        }
    }

    public void setLoggerContent(ILoggerContent iLoggerContent) {
        this.iLoggerContent = iLoggerContent;
    }

    public void setMute() {
        if (videoView.getPlayer() != null) {
            videoView.getPlayer().setVolume(0f);
        }
    }

    public void setOnCompleteListener(ExoVideoView.OnCompleteListener onCompleteListener){
        videoView.setOnCompleteListener(onCompleteListener);
    }

    /**
     * Returns false for any view and either fullscreen flag.
     */
    public static boolean shouldAutoPlay(View v, boolean fullScreen) {
        return false;
    }
}
