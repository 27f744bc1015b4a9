/*
 * Builds every controller view in code and keeps it in step with one Player. setPlayer moves
 * playerListener from the old player to the new one, and each state or play-when-ready change runs
 * updateAll, which sets the play icon, loading indicator and tip and then calls updateProgress.
 * show posts hideAction after SHOW_TIMEOUT_MS, and updateProgress reposts itself each second while
 * the bars show and playback is ready, so hide and onDetachedFromWindow remove both. The dragging
 * flag, set by the seek bar, stops updateProgress from overwriting the position the finger is
 * choosing.
 */
package com.galravan.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.galravan.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;

import app.player.gesture.GestureCallback;
import app.player.gesture.PlayerGestureListener;

import java.util.Formatter;
import java.util.Locale;

/**
 * Controller laid over ExoVideoView: a top bar (back, title), a bottom bar (play/pause, position,
 * progress, duration, full screen), a loading indicator, a centre tip and the hint that
 * PlayerGestureListener fills while a volume, brightness or seek gesture runs. Gestures are
 * active in full screen only. With display mode View.GONE the controller never shows and lets
 * touches through.
 */
public class ExoVideoPlaybackControlView extends FrameLayout {

    /**
     * Called when the back control is pressed, with whether the video is in full screen. When it
     * returns false and the video is in full screen, the video leaves full screen.
     */
    public interface BackListener {
        /**
         * Not called when backListener is null; then back only leaves full screen.
         */
        boolean onBack(View backView, boolean fullScreen);
    }

    /**
     * Gives PlayerGestureListener the player the controller drives.
     */
    public interface PlayerProvider {
        Player getPlayer();
    }

    /**
     * Reads outer.player on each call, so the gesture listener always sees the player last passed
     * to setPlayer, including null after a release.
     */
    public static class PlayerProviderImpl implements PlayerProvider {
        public final ExoVideoPlaybackControlView outer;

        public PlayerProviderImpl(ExoVideoPlaybackControlView outer) {
            this.outer = outer;
        }

        @Override
        public Player getPlayer() {
            return outer.player;
        }
    }

    public static class GestureCallbackImpl implements GestureCallback {
        public final ExoVideoPlaybackControlView outer;

        public GestureCallbackImpl(ExoVideoPlaybackControlView outer) {
            this.outer = outer;
        }
    }

    public static final int SHOW_TIMEOUT_MS = 3000;
    /**
     * Seek bar scale: with a 120000 ms video one step of 1000 is 120 ms.
     */
    public static final int PROGRESS_MAX = 1000;

    public final ExoVideoView videoView;
    public Player player;
    /**
     * When true, releasing the seek bar does not seek, though the bar and position text still
     * follow the finger.
     */
    public boolean seekDisabled;
    /**
     * Only View.VISIBLE lets show() display the bars.
     */
    public int displayMode = View.VISIBLE;
    public BackListener backListener;
    /**
     * One builder and formatter, reused for every time string the controller writes.
     */
    public final StringBuilder formatBuilder = new StringBuilder();
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    public final PlayerGestureListener gestureListener;

    public final LinearLayout topBar;
    public final ImageView backView;
    public final TextView titleView;
    public final LinearLayout bottomBar;
    public final ImageView playView;
    public final TextView positionView;
    public final SeekBar progressView;
    public final TextView durationView;
    public final ImageView fullScreenView;
    public final ProgressBar loadingView;
    public final TextView tipView;
    public final TextView gestureHintView;

    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, updateProgress leaves the
     * position text and seek bar alone.
     */
    public boolean dragging;

    public final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            updateAll();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updateAll();
        }

        // A jump in position changes no icons, so only the progress is refreshed.
        @Override
        public void onPositionDiscontinuity(int reason) {
            updateProgress();
        }
    };

    /**
     * Kept as fields so removeCallbacks matches the same Runnable instances that were posted; a
     * new method reference each time would not match.
     */
    public final Runnable hideAction = this::hide;

    public final Runnable updateProgressAction = this::updateProgress;

    public ExoVideoPlaybackControlView(Context context, ExoVideoView videoView) {
        super(context);
        this.videoView = videoView;

        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        backView = new ImageView(context);
        backView.setImageResource(com.google.android.exoplayer2.ui.R.drawable.exo_ic_chevron_left);
        backView.setPadding(dp(8), dp(8), dp(8), dp(8));
        backView.setOnClickListener(v -> onBackClick(v));
        topBar.addView(backView, new LinearLayout.LayoutParams(dp(44), dp(44)));
        titleView = newText(context, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        playView = new ImageView(context);
        playView.setPadding(dp(8), dp(8), dp(8), dp(8));
        // The icon is not set here; it follows through playerListener once the player's
        // play-when-ready changes.
        playView.setOnClickListener(v -> videoView.togglePlay());
        bottomBar.addView(playView, new LinearLayout.LayoutParams(dp(44), dp(44)));
        positionView = newText(context, 12);
        bottomBar.addView(positionView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressView = new SeekBar(context);
        progressView.setMax(PROGRESS_MAX);
        progressView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from updateProgress pass fromUser false, so only a drag
                // rewrites the position text here.
                if (fromUser && player != null) {
                    positionView.setText(Util.getStringForTime(formatBuilder, formatter, positionForProgress(progress)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // Keeps the bars up for the whole drag; onStopTrackingTouch calls show(), which
                // restarts the timeout.
                removeCallbacks(hideAction);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                if (player != null && !seekDisabled) {
                    // Example: progress 250 on a 60000 ms video seeks to 60000 * 250 / 1000 =
                    // 15000 ms in the current window.
                    seekTo(player.getCurrentWindowIndex(), positionForProgress(seekBar.getProgress()));
                }
                show();
            }
        });
        bottomBar.addView(progressView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        durationView = newText(context, 12);
        bottomBar.addView(durationView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        fullScreenView = new ImageView(context);
        fullScreenView.setPadding(dp(10), dp(10), dp(10), dp(10));
        fullScreenView.setImageResource(com.google.android.exoplayer2.ui.R.drawable.exo_icon_fullscreen_enter);
        // The icon is swapped by setFullScreen, which enterFullScreen and exitFullScreen call;
        // enterFullScreen does nothing without an Activity.
        fullScreenView.setOnClickListener(v -> {
            if (videoView.fullScreen) {
                videoView.exitFullScreen();
            } else {
                videoView.enterFullScreen();
            }
        });
        bottomBar.addView(fullScreenView, new LinearLayout.LayoutParams(dp(44), dp(44)));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        tipView = newText(context, 14);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        gestureHintView = newText(context, 14);
        gestureHintView.setGravity(Gravity.CENTER);
        gestureHintView.setBackgroundColor(0x99000000);
        gestureHintView.setPadding(dp(16), dp(12), dp(16), dp(12));
        gestureHintView.setCompoundDrawablePadding(dp(6));
        gestureHintView.setVisibility(GONE);
        addView(gestureHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Gestures arrive through the touch listener; taps that reach the click listener toggle
        // the bars.
        gestureListener = new PlayerGestureListener(context, new GestureCallbackImpl(this), new PlayerProviderImpl(this));
        setOnTouchListener(gestureListener);
        setOnClickListener(v -> {
            if (isShowing()) {
                hide();
            } else {
                show();
            }
        });
        // Starts hidden; updateAll then draws the play icon and zero times even before any player
        // is set.
        hide();
        updateAll();
    }

    public TextView newText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setPadding(dp(4), 0, dp(4), 0);
        return text;
    }

    public int dp(float dp) {
        // Rounds to the nearest pixel: at density 2.75, dp(44) gives 121.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setPlayer(Player player) {
        // Same player: return early so playerListener is not added twice.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        updateAll();
    }

    /**
     * View.VISIBLE lets the controller show on a tap; any other value keeps it hidden and lets
     * touches through to the views below.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        // setOnClickListener in the constructor made the view clickable; this undoes it for any
        // mode but VISIBLE.
        setClickable(displayMode == View.VISIBLE);
        if (displayMode != View.VISIBLE) {
            hide();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }

    public void setFullScreen(boolean fullScreen) {
        fullScreenView.setImageResource(fullScreen
                ? com.google.android.exoplayer2.ui.R.drawable.exo_icon_fullscreen_exit
                : com.google.android.exoplayer2.ui.R.drawable.exo_icon_fullscreen_enter);
        // Volume, brightness and seek gestures only in full screen.
        gestureListener.touchActive = fullScreen;
    }

    public boolean isShowing() {
        // The bottom bar's visibility is the one record of showing; topBar is always set together
        // with it.
        return bottomBar.getVisibility() == VISIBLE;
    }

    /**
     * Shows the bars (unless the display mode keeps them hidden) and hides them again after
     * SHOW_TIMEOUT_MS.
     */
    public void show() {
        if (displayMode != View.VISIBLE) {
            return;
        }
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        // Runs after the bars are made visible so updateProgress sees isShowing true and starts
        // its once-a-second loop.
        updateAll();
        removeCallbacks(hideAction);
        postDelayed(hideAction, SHOW_TIMEOUT_MS);
    }

    public void hide() {
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        removeCallbacks(hideAction);
        // Stops the progress loop as well; show restarts it through updateAll.
        removeCallbacks(updateProgressAction);
    }

    public void seekTo(int windowIndex, long positionMs) {
        if (player == null) {
            return;
        }
        player.seekTo(windowIndex, positionMs);
        // Refreshes the text at once rather than waiting for the next tick or a discontinuity
        // callback.
        updateProgress();
    }

    public void showTip(String tip) {
        // The tip and the gesture hint share the centre; showing one hides the other.
        gestureHintView.setVisibility(GONE);
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
    }

    public void updateAll() {
        // Play-when-ready at STATE_ENDED counts as not playing, so the button offers play,
        // matching togglePlay's restart from zero.
        boolean playing = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_ENDED;
        playView.setImageResource(playing
                ? com.google.android.exoplayer2.ui.R.drawable.exo_icon_pause
                : com.google.android.exoplayer2.ui.R.drawable.exo_icon_play);
        boolean buffering = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() == Player.STATE_BUFFERING;
        loadingView.setVisibility(buffering ? VISIBLE : GONE);
        // Any state but idle hides the tip, so a tip stays only while the player is idle.
        if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
            tipView.setVisibility(GONE);
        }
        updateProgress();
    }

    /**
     * Writes position and duration and, while the bars show and the video plays, runs again after
     * a second.
     */
    public void updateProgress() {
        // Removed first so at most one updateProgressAction is queued, whichever path called this.
        removeCallbacks(updateProgressAction);
        long duration = player == null ? 0 : player.getDuration();
        long position = player == null ? 0 : player.getCurrentPosition();
        // An unknown or negative duration becomes 0, which shows a zero time and keeps the bar at
        // 0.
        if (duration == C.TIME_UNSET || duration < 0) {
            duration = 0;
        }
        durationView.setText(Util.getStringForTime(formatBuilder, formatter, duration));
        if (!dragging) {
            positionView.setText(Util.getStringForTime(formatBuilder, formatter, position));
            // Example: position 30000 of duration 120000 gives 30000 * 1000 / 120000 = 250;
            // multiplying as long before dividing keeps short videos from truncating to 0.
            progressView.setProgress(duration > 0 ? (int) (position * PROGRESS_MAX / duration) : 0);
        }
        // Paused, buffering or ended playback ends the loop until a player event calls updateAll
        // again.
        if (player != null && isShowing() && player.getPlayWhenReady()
                && player.getPlaybackState() == Player.STATE_READY) {
            postDelayed(updateProgressAction, 1000);
        }
    }

    public long positionForProgress(int progress) {
        long duration = player == null ? 0 : player.getDuration();
        if (duration == C.TIME_UNSET || duration < 0) {
            return 0;
        }
        // Inverse of the scaling in updateProgress, rounding down: progress 333 of a 10000 ms
        // video gives 3330 ms.
        return duration * progress / PROGRESS_MAX;
    }

    public void onBackClick(View view) {
        boolean fullScreen = videoView.fullScreen;
        // A null listener counts as not handled.
        boolean handled = backListener != null && backListener.onBack(view, fullScreen);
        if (!handled && fullScreen) {
            videoView.exitFullScreen();
        }
    }

    /**
     * One of seven brightness icons, from dim to bright, for 0..100 percent.
     */
    @DrawableRes
    public int getBrightnessIconRes(int percent) {
        int[] icons = {
                R.drawable.ic_brightness_1_white_36dp,
                R.drawable.ic_brightness_2_white_36dp,
                R.drawable.ic_brightness_3_white_36dp,
                R.drawable.ic_brightness_4_white_36dp,
                R.drawable.ic_brightness_5_white_36dp,
                R.drawable.ic_brightness_6_white_36dp,
                R.drawable.ic_brightness_7_white_36dp};
        // Clamps to 0..100, then dividing by 101 maps onto indices 0..6: 14 gives 98 / 101 = 0, 15
        // gives 105 / 101 = 1, 100 gives 700 / 101 = 6; dividing by 100 would give 7 at 100, past
        // the array.
        int index = Math.max(0, Math.min(percent, 100)) * icons.length / 101;
        return icons[index];
    }

    /**
     * Puts text with an icon above it into the centre hint, hiding the tip while it shows.
     * PlayerGestureListener hides the hint again when the finger lifts.
     */
    public static void showGestureHint(ExoVideoPlaybackControlView view, String text, @DrawableRes int drawableId) {
        if (view.gestureHintView == null) {
            return;
        }
        if (view.tipView != null && view.tipView.getVisibility() == VISIBLE) {
            view.tipView.setVisibility(GONE);
        }
        // A drawableId of 0 shows the text with no icon.
        Drawable icon = drawableId == 0 ? null : ContextCompat.getDrawable(view.getContext(), drawableId);
        view.gestureHintView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        view.gestureHintView.setText(text);
        view.gestureHintView.setVisibility(VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending hide and progress callbacks so neither runs on a detached view;
        // playerListener stays registered until setPlayer changes it.
        removeCallbacks(hideAction);
        removeCallbacks(updateProgressAction);
    }
}
