/*
 * Turns drags on the player view into seeking, volume changes and screen-brightness changes.
 * onTouch records the down point, then on each move picks a mode from the drag's slope and where
 * it happened. Mostly horizontal drags call seek, vertical drags right of 4/7 of the width change
 * the music stream volume, and vertical drags left of 3/7 change the activity window's brightness.
 * gestureMode keeps the chosen mode for the rest of the gesture, and lastX/lastY carry the
 * reference point between events. Hints are shown through the playback view, reached by casting
 * callback and controlView to their ExoVideoPlaybackControlView implementations.
 */
package app.player.gesture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.galravan.player.R;
import com.galravan.player.ui.ExoVideoPlaybackControlView;

import app.log.Logger;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;

/**
 * 播放器手势监听器
 */
public class PlayerGestureListener implements View.OnTouchListener {

    public final Context context;
    /**
     * Reused buffer that seek fills with the current window to read whether it is seekable.
     */
    public final Timeline.Window window;
    public final ExoVideoPlaybackControlView.PlayerProvider controlView;
    public final GestureCallback callback;
    public AudioManager audioManager;
    /**
     * 最大音量
     */
    public int maxVolume;
    /**
     * Mode of the current gesture: 0 none chosen yet, 1 volume, 2 brightness, 3 seek. It is reset
     * to 0 on each ACTION_DOWN. Once it is nonzero, onTouch returns true and the other modes are
     * refused until the next down.
     */
    public int gestureMode = 0;
    /**
     * 触摸屏幕时候x轴的位置
     */
    public float lastX = -1;
    /**
     * 触摸屏幕时y轴的位置
     */
    public float lastY = -1;
    /**
     * 开始触摸时的原音量
     */
    public float startVolume;
    /**
     * 开始触摸时的y轴位置
     */
    public float startY;
    /**
     * Stays true until the first brightness drag on an Activity copies a starting brightness into
     * the window; after that, moves only adjust the window value.
     */
    public boolean brightnessUntouched = true;
    /**
     * 屏幕宽高的最小值
     */
    public int screenSize;
    /**
     * 手势控制的开关，默认关
     */
    public boolean touchActive = false;

    /**
     * Reads the maximum music-stream volume once; onTouch scales drag distance and the shown
     * percentage by it.
     */
    public PlayerGestureListener(Context context, GestureCallback callback, ExoVideoPlaybackControlView.PlayerProvider controlView) {
        this.context = context;
        this.callback = callback;
        audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        this.controlView = controlView;
        this.window = new Timeline.Window();

        this.audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(context.AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Seeks by a step that grows with the fourth power of distanceX (centimetres, as onTouch
     * passes it) and is divided by scale. For example, distanceX 4 with scale 1 gives 3000 +
     * 600000 * 0.5^4 = 40500 ms forward, and distanceX 1 gives about 3146 ms. The step is added to
     * the player's current position and clamped to 0..duration. It is applied only when the window
     * is seekable and no volume or brightness drag owns the touch.
     */
    public final void seek(int scale, float distanceX, boolean isLast) {
        // A zero scale would make the step unbounded below, so it is treated as 1.
        if (scale == 0) {
            scale = 1;
        }
        // 移动距离小于1时不处理
        if (Math.abs(distanceX) < 1) {
            return;
        }

        boolean video = false;
        Player player = ((ExoVideoPlaybackControlView.PlayerProviderImpl) controlView).outer.player;
        Timeline timeline = player != null ? player.getCurrentTimeline() : null;
        // Seeking goes on only for a non-empty timeline whose filled window is seekable.
        if (timeline != null && !timeline.isEmpty()) {
            timeline.getWindow(player.getCurrentWindowIndex(), window);
            video = window.isSeekable;
        }

        if (!video) {
            return;
        }

        // Claims the touch for seeking unless a volume or brightness drag already owns it.
        if (gestureMode != 0 && gestureMode != 3) {
            return;
        }
        gestureMode = 3;

        player = ((ExoVideoPlaybackControlView.PlayerProviderImpl) controlView).outer.player;
        long duration = player.getDuration();
        long currentPosition = player.getCurrentPosition();
        int distance = (int) (Math.signum(distanceX) * (3000.0D + 600000.0D * Math.pow((distanceX / 8), 4)) / scale);
        // Keeps the target inside 0..duration; for example, position 10000, duration 30000 and
        // step 40500 becomes a step of 20000.
        if (distance > 0 && currentPosition + distance > duration) {
            distance = (int) (duration - currentPosition);
        }
        if (distance < 0 && currentPosition + distance < 0) {
            distance = (int) -currentPosition;
        }

        // A non-positive duration skips both the seek and the hint.
        if (duration > 0) {
            long targetPosition = currentPosition + distance;
            boolean isForward = targetPosition > currentPosition;

            if (callback != null) {
                // callback must be a GestureCallbackImpl; the cast reaches the owning control
                // view.
                ExoVideoPlaybackControlView.GestureCallbackImpl callbackImpl = (ExoVideoPlaybackControlView.GestureCallbackImpl) callback;
                ExoVideoPlaybackControlView playbackView = callbackImpl.outer;
                // When seeking is disabled, the gesture still holds seek mode but nothing moves or
                // shows.
                if (!playbackView.seekDisabled) {
                    playbackView.show();
                    playbackView.seekTo(playbackView.player.getCurrentWindowIndex(), targetPosition);
                    if (playbackView.gestureHintView != null) {
                        TextView tipView = playbackView.tipView;
                        // The tip view is hidden so it does not overlap the seek hint.
                        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
                            playbackView.tipView.setVisibility(View.GONE);
                        }
                        playbackView.gestureHintView.setVisibility(View.VISIBLE);
                        Player currentPlayer = playbackView.player;
                        long totalDuration = currentPlayer != null ? currentPlayer.getDuration() : 0L;
                        // 当前进度/总时长，当前进度用主题色显示
                        String progressText = Util.getStringForTime(playbackView.formatBuilder, playbackView.formatter, targetPosition)
                                + "/" + Util.getStringForTime(playbackView.formatBuilder, playbackView.formatter, totalDuration);
                        // The text has the form "1:05/3:20"; the index splits the accent-coloured
                        // current time from the white "/total" part.
                        int separatorIndex = progressText.indexOf("/");
                        SpannableString spannable = new SpannableString(progressText);
                        TypedValue typedValue = new TypedValue();
                        TypedArray array = playbackView.getContext()
                                .obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
                        int accentColor = array.getColor(0, 0);
                        array.recycle();
                        spannable.setSpan(new ForegroundColorSpan(accentColor), 0, separatorIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), separatorIndex, progressText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        playbackView.gestureHintView.setText(spannable);
                        // The icon follows the clamped step, so a step clamped to zero shows
                        // rewind.
                        @DrawableRes
                        int seekDrawableId = isForward ? R.drawable.ic_fast_forward_white_36dp
                                : R.drawable.ic_fast_rewind_white_36dp;
                        Drawable seekDrawable = ContextCompat.getDrawable(playbackView.getContext(), seekDrawableId);
                        playbackView.gestureHintView.setCompoundDrawablesWithIntrinsicBounds(null, seekDrawable, null, null);
                    }
                }
            }
        }
    }

    /**
     * Returns false without doing anything while touchActive is off. dx, dy, dis and scale are
     * computed from the previous reference point before the action is examined. dis is the
     * horizontal distance in centimetres (pixels / xdpi * 2.54). scale starts at 1 and grows by 2
     * per inch the finger has drifted vertically from startY (1 inch gives 3), so a drag further
     * off its start line seeks more finely.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        Logger.log("common-player", "mTouchAction %b", touchActive);
        if (!touchActive) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The shorter screen side, measured on the first handled touch; thresholds and
        // volume/brightness steps are fractions of it.
        if (screenSize == 0) {
            screenSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        }
        float dy = 0;
        float dx = 0;
        // Before any down, or after an up, lastX is -1 and both deltas stay 0.
        if (lastX != -1 && lastY != -1) {
            dy = event.getRawY() - lastY;
            dx = event.getRawX() - lastX;
        }
        // Vertical-to-horizontal slope. dx 0 makes it infinite; dx and dy both 0 make it NaN,
        // which fails the > 2 test below.
        float absDY = Math.abs(dy / dx);
        float dis = (event.getRawX() - lastX) / metrics.xdpi * 2.54f;
        float scale = Math.max(1, (Math.abs(startY - event.getRawY()) / metrics.xdpi + 0.5f) * 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gestureMode = 0;
                lastX = event.getRawX();
                // Volume is tracked as a float from the current stream level, so fractional steps
                // build up across moves.
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                lastY = startY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // One last seek step for the drag that was in progress when the finger lifted.
                if (gestureMode == 3) {
                    seek(Math.round(scale), dis, true);
                }
                if (gestureMode != 0 && callback != null) {
                    ExoVideoPlaybackControlView.GestureCallbackImpl callbackImpl = (ExoVideoPlaybackControlView.GestureCallbackImpl) callback;
                    TextView hintView = callbackImpl.outer.gestureHintView;
                    if (hintView != null) {
                        hintView.startAnimation(AnimationUtils.loadAnimation(callbackImpl.outer.getContext(),
                                android.R.anim.fade_out));
                        callbackImpl.outer.gestureHintView.setVisibility(View.GONE);
                    }
                }
                // Reset to the sentinel so no delta is computed until the next down.
                lastX = -1;
                lastY = -1;
                break;
            // move gesture
            case MotionEvent.ACTION_MOVE:
                // A slope of at most 2 (dy 30, dx 20 gives 1.5), or a seek already in progress,
                // goes to seek. This path does not move lastX, so dis keeps measuring from the
                // down point or from the last accepted vertical move.
                if (gestureMode == 3 || !(absDY > 2)) {
                    seek(Math.round(scale), dis, false);
                    break;
                }
                // move proportion of the gesture must over the 0.05
                if (Math.abs(dy / screenSize) < 0.05) {
                    // Returning here leaves lastX/lastY unchanged, so dy keeps growing until the
                    // drag covers 5% of screenSize (54 px on a 1080 px side).
                    return false;
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The band between 3/7 and 4/7 of the width changes neither volume nor brightness
                // but still moves the reference point.
                if ((int) lastX > metrics.widthPixels * 4 / 7) {
                    // volume
                    if (gestureMode == 0 || gestureMode == 1) {
                        int preVolume = (int) startVolume;
                        gestureMode = 1;
                        // Upward drags (negative dy) raise the volume: with maxVolume 15 and
                        // screenSize 1080, dy -108 adds 1.5, taking 7 to 8.5, applied as 8.
                        float delta = -(dy / screenSize * maxVolume);
                        startVolume += delta;
                        int targetVolume = (int) Math.min(Math.max(startVolume, 0), maxVolume);
                        if (delta == 0) {
                            break;
                        }
                        boolean toVolume = (targetVolume > preVolume) ? true : false;
                        // 控制音量
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
                        // 需要将设置的音量再读出来，否则有些时候不准
                        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (targetVolume != streamVolume) {
                            // 未生效时带系统音量界面再设置一次
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, AudioManager.FLAG_SHOW_UI);
                        }

                        gestureMode = 1;
                        // Integer percent of the maximum, e.g. 8 * 100 / 15 = 53.
                        int volumePercent = (int) (targetVolume * 100 / maxVolume);
                        // 0 when the stream reads muted, 1 when the target is above the level at
                        // the start of this move, -1 otherwise; it picks the icon below.
                        int volumeState = (streamVolume == 0) ? 0 : toVolume ? 1 : -1;

                        if (callback != null) {
                            ExoVideoPlaybackControlView.GestureCallbackImpl callbackImpl = (ExoVideoPlaybackControlView.GestureCallbackImpl) callback;
                            callbackImpl.outer.show();

                            @DrawableRes
                            int drawableId = 0;
                            // 音量等于0
                            if (volumeState == 0) {
                                drawableId = R.drawable.ic_volume_mute_white_36dp;
                            }
                            // 音量提升
                            else if (volumeState == 1) {
                                drawableId = R.drawable.ic_volume_up_white_36dp;
                            }
                            // 音量降低
                            else {
                                drawableId = R.drawable.ic_volume_down_white_36dp;
                            }

                            ExoVideoPlaybackControlView.showGestureHint(callbackImpl.outer, callbackImpl.outer.getContext().getString(R.string.volume_changing, volumePercent), drawableId);
                        }
                    }
                }

                // 左侧处理亮度
                if ((int) lastX < metrics.widthPixels * 3 / 7) {
                    // bright
                    if (gestureMode == 0 || gestureMode == 2) {
                        gestureMode = 2;
                        {
                            // The first brightness drag seeds the window value so later moves add
                            // to a real number.
                            if (brightnessUntouched) {
                                if (context instanceof Activity) {
                                    Activity activity = (Activity) this.context;
                                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                                    float originBrightness = lp.screenBrightness;
                                    // 窗口未设置亮度时先按0.6处理
                                    if (originBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                                        originBrightness = 0.6f;
                                    }
                                    try {
                                        // In automatic mode, the system is switched to manual when
                                        // the app may write settings, which is always allowed
                                        // below Android 6. Otherwise, when the window has no
                                        // override, the system level (0..255) becomes the starting
                                        // fraction.
                                        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                                            boolean canSaveBrightness = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(activity) : true;
                                            if (canSaveBrightness) {
                                                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                            }
                                        } else if (originBrightness == 0.6f) {
                                            Integer brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                            float origin = Float.valueOf(brightness) / 255.0F;
                                            originBrightness = origin;
                                        }
                                    } catch (Settings.SettingNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    lp.screenBrightness = originBrightness;
                                    activity.getWindow().setAttributes(lp);
                                    brightnessUntouched = false;
                                }
                            }
                        }
                        gestureMode = 2;
                        // Upward drags brighten: dy -108 on a 1080 px side adds 0.1.
                        float brightDelta = -dy / screenSize;
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                            float updateBright = attrs.screenBrightness + brightDelta;
                            // 亮度限制在0.01到1之间
                            attrs.screenBrightness = Math.min(Math.max(updateBright, 0.01f), 1f);
                            activity.getWindow().setAttributes(attrs);
                            float value = attrs.screenBrightness;
                            // Shown as a rounded percent, e.g. 0.456 becomes 46.
                            int percent = (int) Math.round(value * 100);
                            if (callback != null) {
                                ExoVideoPlaybackControlView.GestureCallbackImpl callbackImpl = (ExoVideoPlaybackControlView.GestureCallbackImpl) callback;
                                callbackImpl.outer.show();

                                String progressText = callbackImpl.outer.getContext().getString(R.string.brightness_changing, percent);

                                @DrawableRes
                                int brightnessDrawableId = callbackImpl.outer.getBrightnessIconRes(percent);

                                ExoVideoPlaybackControlView.showGestureHint(callbackImpl.outer, progressText, brightnessDrawableId);
                            }
                            break;
                        }
                    }
                }
                break;
        }
        // The event is consumed only once a mode is chosen, so taps and undecided drags reach
        // other listeners.
        return gestureMode != 0;
    }
}
