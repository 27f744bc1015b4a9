package app.media.transcode.audio;

/**
 * What part of the source a transcode covers, and who hears of its progress.
 */
public class TranscodeParams {

    public interface ProgressListener {
        /**
         * progress runs from 0 to 1.
         */
        void onProgress(float progress);
    }

    public ProgressListener listener;
    /**
     * Start of the part, in milliseconds.
     */
    public long startTime;
    /**
     * Length of the part, in milliseconds.
     */
    public long durationMs;

    public TranscodeParams(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the position presentationTimeUs (relative to startTime) to the listener, if any.
     */
    public void notifyProgress(long presentationTimeUs) {
        if (listener != null && durationMs > 0) {
            listener.onProgress(Math.min(1f, presentationTimeUs / 1000f / durationMs));
        }
    }
}
