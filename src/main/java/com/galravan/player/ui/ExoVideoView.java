package com.galravan.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoSize;

import app.player.MediaCache;
import app.player.MediaItem;
import app.player.PlayerEventLogger;

/**
 * The player module's video view: a PlayerView rendering a SimpleExoPlayer, with
 * ExoVideoPlaybackControlView laid over it. The player is made by the first prepare or setSource,
 * reads through MediaCache, and is dropped again by release, so getPlayer() is null before the
 * first source and after a release.
 */
public class ExoVideoView extends FrameLayout {

    /**
     * Called each time playback reaches the end.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Called when the player fails; without one the controller shows a tip.
     */
    public interface PlayErrorListener {
        void onPlayError(ExoPlaybackException error);
    }

    public final PlayerView playerView;
    public final ExoVideoPlaybackControlView controlView;
    public final PlayerEventLogger eventLogger = new PlayerEventLogger();
    public SimpleExoPlayer player;
    public MediaItem mediaItem;
    public OnCompleteListener onCompleteListener;
    public PlayErrorListener playErrorListener;
    public boolean fullScreen;
    public int orientationBeforeFullScreen = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public final Player.EventListener stateListener = new Player.EventListener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_ENDED && onCompleteListener != null) {
                onCompleteListener.onComplete();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (playErrorListener != null) {
                playErrorListener.onPlayError(error);
            } else {
                controlView.showTip("视频播放失败");
            }
        }
    };

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerView = new PlayerView(context);
        playerView.setUseController(false);
        // The view's own background shows until the first frame.
        playerView.setShutterBackgroundColor(Color.TRANSPARENT);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlView = new ExoVideoPlaybackControlView(context, this);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Loads the item, making the player first if there is none, and starts it when autoPlay is
     * true.
     */
    public void prepare(MediaItem item, boolean autoPlay) {
        mediaItem = item;
        if (player == null) {
            Context context = getContext();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory());
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
            player.addListener(stateListener);
            player.addListener(eventLogger);
            player.addMetadataOutput(eventLogger);
            playerView.setPlayer(player);
            controlView.setPlayer(player);
        }
        MediaSource source = new ProgressiveMediaSource.Factory(MediaCache.getDataSourceFactory())
                .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(item.uri));
        Handler handler = new Handler(Looper.getMainLooper());
        source.addEventListener(handler, eventLogger);
        source.addDrmEventListener(handler, eventLogger);
        controlView.setTitle(item.label);
        player.setMediaSource(source);
        player.prepare();
        player.setPlayWhenReady(autoPlay);
    }

    /**
     * Loads the item and plays it.
     */
    public void setSource(MediaItem item) {
        prepare(item, true);
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Plays when paused and pauses when playing; at the end it starts again from the beginning.
     */
    public void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0L);
            player.setPlayWhenReady(true);
        } else {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int state = player.getPlaybackState();
        return player.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
    }

    /**
     * Releases the player. Returns true when there was one, that is, when a source had been set
     * since the last release.
     */
    public boolean release() {
        if (player == null) {
            return false;
        }
        player.release();
        player = null;
        playerView.setPlayer(null);
        controlView.setPlayer(null);
        return true;
    }

    /**
     * Stops loading and playing but keeps the player.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Width over height of the video, 0 while unknown.
     */
    public float getAspectRatio() {
        if (player == null) {
            return 0;
        }
        VideoSize size = player.getVideoSize();
        if (size.height == 0) {
            return 0;
        }
        return size.width * size.pixelWidthHeightRatio / size.height;
    }

    /**
     * One of AspectRatioFrameLayout.RESIZE_MODE_* (0 fit, 4 zoom).
     */
    public void setResizeMode(int resizeMode) {
        playerView.setResizeMode(resizeMode);
    }

    /**
     * View.VISIBLE lets the controller show on a tap; View.GONE keeps it hidden.
     */
    public void setControllerDisplayMode(int displayMode) {
        controlView.setDisplayMode(displayMode);
    }

    public void setBackListener(ExoVideoPlaybackControlView.BackListener backListener) {
        controlView.backListener = backListener;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setPlayErrorListener(PlayErrorListener playErrorListener) {
        this.playErrorListener = playErrorListener;
    }

    /**
     * Turns the screen to landscape and hides the status bar; the previous orientation comes
     * back with exitFullScreen.
     */
    public void enterFullScreen() {
        Activity activity = getActivity();
        if (fullScreen || activity == null) {
            return;
        }
        fullScreen = true;
        orientationBeforeFullScreen = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        controlView.setFullScreen(true);
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientationBeforeFullScreen);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        controlView.setFullScreen(false);
    }

    /**
     * Back leaves full screen and is consumed; other keys go the usual way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen) {
            exitFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
