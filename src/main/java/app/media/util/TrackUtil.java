package app.media.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Track lookup in a media file.
 */
public class TrackUtil {

    /**
     * Index of the first audio track (audio true) or video track (audio false), or -1 when there
     * is none.
     */
    public static int findTrack(MediaExtractor extractor, boolean audio) {
        String prefix = audio ? "audio/" : "video/";
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
