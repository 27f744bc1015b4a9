/*
 * Decodes the source video on its own thread straight onto the encoder's input Surface and decides
 * for each frame whether to render it. run waits for FrameDecoder's Surface, configures a decoder
 * for the track at videoIndex with that Surface as output, seeks to the cut start, and then feeds
 * samples and releases decoded frames in one loop. A frame is rendered only inside the cut and no
 * earlier than nextFrameUs, and it is stamped with its time from the cut start divided by speed.
 * The finally block sets decodeDone and calls signalEndOfInput, so FrameDecoder can finish even
 * after a failure.
 */
package app.media.transcode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Frame source of the video transcode: decodes the source video track onto the input Surface of
 * the FrameDecoder, which encodes it. Frames may be cut to [startTimeMs, endTimeMs], thinned from
 * srcFrameRate to dstFrameRate (dropFrames) and retimed by speed. decodeDone is set at the end,
 * whether decoding finished or failed.
 */
public class VideoEncoder extends Thread {

    private static final long TIMEOUT_US = 10000;

    public final FrameDecoder frameDecoder;
    public final MediaExtractor extractor;
    public final Integer startTimeMs;
    public final Integer endTimeMs;
    public final Integer srcFrameRate;
    public final Integer dstFrameRate;
    public final Float speed;
    public final boolean dropFrames;
    public final int videoIndex;
    public final AtomicBoolean decodeDone;

    public volatile Exception error;

    public VideoEncoder(FrameDecoder frameDecoder, MediaExtractor extractor, Integer startTimeMs, Integer endTimeMs,
                        Integer srcFrameRate, Integer dstFrameRate, Float speed, boolean dropFrames,
                        int videoIndex, AtomicBoolean decodeDone) {
        super("VideoEncoder");
        this.frameDecoder = frameDecoder;
        this.extractor = extractor;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.srcFrameRate = srcFrameRate;
        this.dstFrameRate = dstFrameRate;
        this.speed = speed;
        this.dropFrames = dropFrames;
        this.videoIndex = videoIndex;
        this.decodeDone = decodeDone;
    }

    public Exception getError() {
        return error;
    }

    @Override
    public void run() {
        MediaCodec decoder = null;
        try {
            Surface surface = frameDecoder.awaitInputSurface();
            if (surface == null) {
                // FrameDecoder returns null when its encoder could not be set up or when 10 s
                // passed.
                throw new IllegalStateException("encoder surface not ready");
            }
            MediaFormat format = extractor.getTrackFormat(videoIndex);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, surface, null, 0);
            decoder.start();

            long startUs = startTimeMs == null ? 0 : startTimeMs * 1000L;
            long endUs = endTimeMs == null ? Long.MAX_VALUE : endTimeMs * 1000L;
            if (startUs > 0) {
                // The seek goes to the key frame before startUs so the first kept frame can be
                // decoded; frames before startUs are decoded but not rendered.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            // A null, zero or negative speed counts as 1.
            float rate = speed == null || speed <= 0 ? 1f : speed;
            // Minimum gap between kept frames when thinning to the lower output rate.
            long frameGapUs = dropFrames && srcFrameRate != null && dstFrameRate != null
                    && dstFrameRate > 0 && srcFrameRate > dstFrameRate ? 1000000L / dstFrameRate : 0;
            // nextFrameUs starts at startUs, so the first frame inside the cut is always due.
            long nextFrameUs = startUs;

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        int size = buffer == null ? -1 : extractor.readSampleData(buffer, 0);
                        long time = extractor.getSampleTime();
                        if (size < 0 || time > endUs) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, time, extractor.getSampleFlags());
                            extractor.advance();
                        }
                    }
                }
                int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // No frame is ready (a timeout, or a format or buffer change), so the loop goes
                // back to feeding input.
                if (outIndex < 0) {
                    continue;
                }
                long pts = info.presentationTimeUs;
                // A frame is rendered only if it has data, lies within [startUs, endUs] and is not
                // earlier than nextFrameUs.
                boolean render = info.size > 0 && pts >= startUs && pts <= endUs && pts >= nextFrameUs;
                // The frame time (pts - startUs) / rate is truncated to microseconds and
                // multiplied by 1000 into the nanoseconds that this release overload takes. For
                // example, pts 3,000,000, start 1,000,000 and speed 2 give 1,000,000 µs, which is
                // 1,000,000,000 ns.
                if (render) {
                    if (frameGapUs > 0) {
                        // The next frame is due three quarters of a gap after the kept one, so a
                        // slightly early frame still counts. Going from 60 to 30 fps, the gap is
                        // 33,333 µs: after a frame at 0 the next is due at 25,000, so a frame at
                        // 16,667 is dropped and one at 33,333 is kept.
                        nextFrameUs = pts + frameGapUs - frameGapUs / 4;
                    }
                    // The frame reaches the encoder with its time from the cut's start, scaled by
                    // speed.
                    decoder.releaseOutputBuffer(outIndex, (long) ((pts - startUs) / rate) * 1000L);
                } else {
                    decoder.releaseOutputBuffer(outIndex, false);
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        } catch (Exception e) {
            error = e;
        } finally {
            // decodeDone is set before the signal, so FrameDecoder's idle timeout can start even
            // if signalEndOfInput throws.
            decodeDone.set(true);
            try {
                frameDecoder.signalEndOfInput();
            } catch (Exception ignored) {
            }
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (Exception ignored) {
                }
                decoder.release();
            }
        }
    }
}
