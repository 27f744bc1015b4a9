package app.media.transcode.audio;

import android.media.MediaFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of an audio track's format, with defaults where the file does not give them.
 */
public class AudioFormatUtil {

    public static final int DEFAULT_BITRATE = 128000;
    public static final int DEFAULT_MAX_INPUT_SIZE = 100 * 1024;

    /**
     * AAC sampling frequency index (ISO/IEC 14496-3) of each sample rate.
     */
    public static final Map<Integer, Integer> sampleRateIndexMap = new HashMap<>();

    static {
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        for (int i = 0; i < rates.length; i++) {
            sampleRateIndexMap.put(rates[i], i);
        }
    }

    public static int getBitrate(MediaFormat format) {
        return format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : DEFAULT_BITRATE;
    }

    public static int getMaxInputSize(MediaFormat format) {
        return format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : DEFAULT_MAX_INPUT_SIZE;
    }
}
