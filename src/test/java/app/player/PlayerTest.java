/*
 * Exercises playback end to end. A WAV tone is written to disk, reached by upload or by path, and
 * played by an ExoVideoView attached to a Robolectric activity, with AppHost.waitFor holding the
 * test until a condition is met. The first test follows a clip through completion, restart and a
 * missing-file error. The second drives the full-screen controller with synthetic touches and
 * checks the volume, window brightness and play position it sets. fresh runs around each test, so
 * neither test sees the other's app state or static cache.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galravan.player.ui.ExoVideoPlaybackControlView;
import com.galravan.player.ui.ExoVideoView;
import com.talbevia.find.AppHost;
import com.talbevia.find.common.api.SystemApi;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * ExoVideoView plays a MediaItem through MediaCache's cache-backed data source. The
 * gestures on its controller in full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Annotated for both sides of every test, so each one starts and ends with reset app state and
     * no shared cache.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
        // the cache of an earlier test's process is over that test's directory
        if (MediaCache.cache != null) {
            MediaCache.cache.release();
            // Cleared after release so no later test can reach the released instance through the
            // static field.
            MediaCache.cache = null;
        }
    }

    /** A tone of the given seconds: 8 kHz, mono, 16 bit PCM in a WAV file. */
    private static File writeWav(File dir, int seconds) throws Exception {
        int rate = 8000;
        int samples = rate * seconds;
        // The first 44 bytes are the standard RIFF/WAVE header, and each sample takes 2 bytes, so
        // 2 seconds is 16000 samples in a 32044-byte buffer; WAV stores its numbers little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size (36 plus the data bytes, the file less its first 8),
        // the 16-byte fmt chunk, format 1 (PCM), 1 channel, the sample rate, byte rate rate*2,
        // block align 2, 16 bits, then the data chunk's byte count.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // Stepping 1/8 radian per sample repeats every 16π, about 50 samples, near 159 Hz at 8
            // kHz; an amplitude of 8000 stays inside a short's range.
            b.putShort((short) (Math.sin(i / 8.0) * 8000));
        }
        File wav = new File(dir, "tone.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // The backing array is filled exactly by header plus samples, so writing all of it
            // writes the whole file.
            out.write(b.array());
        }
        return wav;
    }

    @Test
    public void playsAnUploadedClipToTheEndThroughTheCache() throws Exception {
        File wav = writeWav(AppHost.app().getCacheDir(), 2);
        // The clip plays from the URL the upload returns, which lets the cache check below look it
        // up by that URL.
        String url = SystemApi.getInstance().uploadFile(wav);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExoVideoView video = new ExoVideoView(activity);
        activity.setContentView(video);
        // A one-element array gives the lambda a flag it can set and the test can read.
        boolean[] completed = {false};
        video.setOnCompleteListener(() -> completed[0] = true);

        video.setSource(new MediaItem(url));
        // Checked right after setSource, so setting a source must start playback without a
        // separate play call.
        assertTrue(video.isPlaying());
        AppHost.waitFor("the end of the clip", () -> completed[0]);
        assertFalse(video.isPlaying());
        // A 2-second tone at 8000 samples a second gives a 2000 ms duration, shown as 00:02.
        assertEquals(2000, video.getPlayer().getDuration());
        assertEquals("00:02", video.controlView.durationView.getText().toString());
        // every byte came through MediaCache, kept under the clip's URL
        assertEquals(wav.length(), MediaCache.getCache().getCachedBytes(url, 0, wav.length()));

        // play at the end starts again from the beginning
        video.togglePlay();
        assertTrue(video.isPlaying());
        assertEquals(0, video.getPlayer().getCurrentPosition());

        // a clip that is not there: the view shows its tip
        video.setSource(new MediaItem(new File(wav.getParentFile(), "gone.wav").getPath()));
        AppHost.waitFor("the tip", () -> video.controlView.tipView.getVisibility() == View.VISIBLE);
        assertEquals("视频播放失败", video.controlView.tipView.getText().toString());
        assertTrue(video.release());
        assertNull(video.getPlayer());
    }

    private static void touch(View view, int action, float x, float y) {
        // downTime 0, the current uptime as event time, metaState 0; the event is recycled after
        // dispatch because obtain takes it from MotionEvent's shared pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down and one move with no up keeps the gesture open, so the caller can check the hint while
     * it shows and send the up itself.
     */
    private static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
    }

    @Test
    public void fullScreenGesturesSetVolumeBrightnessAndPosition() throws Exception {
        File wav = writeWav(AppHost.app().getCacheDir(), 10);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExoVideoView video = new ExoVideoView(activity);
        activity.setContentView(video);
        video.prepare(new MediaItem(wav.getPath()), false);
        // The wait ends once the player reports the 10 s clip as 10000 ms long.
        AppHost.waitFor("the clip's length", () -> video.getPlayer().getDuration() == 10_000);
        ExoVideoPlaybackControlView controller = video.controlView;
        TextView hint = controller.gestureHintView;
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume 5 and manual brightness 102 are the known points the gestures below start from.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        // Each drag is a quarter of the shorter screen side; right and left sit at 6/7 and 1/7 of
        // the width, at mid height, well inside their halves.
        float quarter = Math.min(m.widthPixels, m.heightPixels) / 4f;
        float right = m.widthPixels * 6 / 7f;
        float left = m.widthPixels / 7f;
        float y = m.heightPixels / 2f;

        // not in full screen: a drag changes nothing
        drag(controller, right, y, right, y - quarter);
        touch(controller, MotionEvent.ACTION_UP, right, y - quarter);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        video.enterFullScreen();
        // up on the right: a quarter of the screen is a quarter of the volume range
        drag(controller, right, y, right, y - quarter);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("音量 53%", hint.getText().toString());
        touch(controller, MotionEvent.ACTION_UP, right, y - quarter);
        assertEquals(View.GONE, hint.getVisibility());

        // up on the left: from the system brightness (102 of 255) a quarter brighter
        drag(controller, left, y, left, y - quarter);
        // 102/255 is 0.4, and a quarter of the screen adds 0.25, giving 0.65, set on the window
        // rather than in system settings.
        assertEquals(0.65f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("亮度 65%", hint.getText().toString());
        touch(controller, MotionEvent.ACTION_UP, left, y - quarter);

        // sideways by 1.5 cm: 3.7 s forward
        drag(controller, left, y, left + m.xdpi * 1.5f / 2.54f, y);
        assertEquals(3741, video.getPlayer().getCurrentPosition(), 2);
        assertEquals("00:04/00:10", hint.getText().toString());
        // No up was sent, so the hint is still showing.
        assertEquals(View.VISIBLE, hint.getVisibility());
        video.release();

        // automatic brightness that the app may not change: up from the window's 0.6
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // The app-ops shadow denies WRITE_SETTINGS to this app; with automatic mode on, the drag
        // must start from the window's 0.6, and 0.6 plus 0.25 gives 0.85.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        // A new activity and view, so nothing the first view set on its window carries over.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ExoVideoView second = new ExoVideoView(other);
        other.setContentView(second);
        second.enterFullScreen();
        drag(second.controlView, left, y, left, y - quarter);
        assertEquals(0.85f, other.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
