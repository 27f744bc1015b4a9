/*
 * Runs the H.264 encoder on its own thread and works with VideoEncoder through three handshakes.
 * surfaceLatch lets awaitInputSurface return once the Surface exists, decodeDone tells the output
 * loop that no more frames will come, and signalEndOfInput ends the encoder's input. run
 * configures the encoder from the fields, then pulls its output: it adds the track and starts the
 * muxer on the format change, then writes samples and reports progress through params. Exceptions
 * are kept in error. The finally block opens both latches so no waiter blocks, clears encoder
 * under the lock, and releases the codec and the Surface.
 */
package app.media.transcode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import app.media.transcode.audio.TranscodeParams;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Frame sink of the video transcode: an H.264 encoder whose input Surface receives the frames
 * that VideoEncoder decodes, and whose output goes to the muxer. The muxer is started here, once
 * the encoder's output format is known (the audio track must already be added); muxerStartLatch
 * is counted down then, or when this thread ends without starting it.
 */
public class FrameDecoder extends Thread {

    private static final long TIMEOUT_US = 10000;
    /**
     * How long the encoder may stay silent after decoding has ended before it is given up.
     */
    private static final long IDLE_AFTER_DECODE_MS = 3000;

    public final MediaExtractor extractor;
    public final MediaMuxer muxer;
    public final int bitrate;
    public final int width;
    public final int height;
    public final int iFrameInterval;
    public final int frameRate;
    public final int videoIndex;
    public final AtomicBoolean decodeDone;
    public final CountDownLatch muxerStartLatch;
    public final CountDownLatch surfaceLatch = new CountDownLatch(1);

    public TranscodeParams params;

    public volatile Surface inputSurface;
    /**
     * encoder is set only after start and cleared under this object's lock before stop, so
     * signalEndOfInput only signals a started codec that has not been stopped.
     */
    public volatile MediaCodec encoder;
    /**
     * This flag makes signalEndOfInput one-shot: a second call does nothing.
     */
    public volatile boolean inputEnded;
    public volatile Exception error;

    public FrameDecoder(MediaExtractor extractor, MediaMuxer muxer, int bitrate, int width, int height,
                        int iFrameInterval, int frameRate, int videoIndex, AtomicBoolean decodeDone,
                        CountDownLatch muxerStartLatch) {
        super("FrameDecoder");
        this.extractor = extractor;
        this.muxer = muxer;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.iFrameInterval = iFrameInterval;
        this.frameRate = frameRate;
        this.videoIndex = videoIndex;
        this.decodeDone = decodeDone;
        this.muxerStartLatch = muxerStartLatch;
    }

    public Exception getError() {
        return error;
    }

    /**
     * Waits until the encoder's input Surface exists; null when the encoder could not be made.
     */
    public Surface awaitInputSurface() throws InterruptedException {
        // The wait gives up after 10 s even if the latch is still closed, and the method then
        // returns whatever inputSurface holds, null if none was made.
        surfaceLatch.await(10, TimeUnit.SECONDS);
        return inputSurface;
    }

    /**
     * Ends the encoder's input; called once the last frame has been drawn.
     */
    public synchronized void signalEndOfInput() {
        if (!inputEnded && encoder != null) {
            inputEnded = true;
            encoder.signalEndOfInputStream();
        }
    }

    @Override
    public void run() {
        MediaCodec codec = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            // With COLOR_FormatSurface the encoder takes frames from its input Surface instead of
            // byte buffers; createInputSurface has to come after configure and before start.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = codec.createInputSurface();
            codec.start();
            // encoder is published and the latch opened only after start, so VideoEncoder renders
            // into a running encoder.
            encoder = codec;
            surfaceLatch.countDown();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int track = -1;
            long idleSince = -1;
            while (true) {
                int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // Empty polls count only once decoding is done; 3 s without any output then ends
                // the loop with no end-of-stream buffer. For example, if decoding ended at t, a
                // poll after t+3000 ms breaks.
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (decodeDone.get()) {
                        long now = System.currentTimeMillis();
                        if (idleSince < 0) {
                            idleSince = now;
                        } else if (now - idleSince > IDLE_AFTER_DECODE_MS) {
                            break;
                        }
                    }
                    continue;
                }
                // Any output event restarts the idle timer.
                idleSince = -1;
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The track and the muxer start come from the format change; counting the
                    // latch down then lets AudioEncoder begin writing.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                    muxerStartLatch.countDown();
                    continue;
                }
                if (index < 0) {
                    continue;
                }
                ByteBuffer buffer = codec.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Data from before the track exists, codec-config data and empty buffers are not
                // written. Progress uses the frame time, which VideoEncoder sets relative to the
                // cut start.
                if (!config && info.size > 0 && track >= 0 && buffer != null) {
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    muxer.writeSampleData(track, buffer, info);
                    if (params != null) {
                        params.notifyProgress(info.presentationTimeUs);
                    }
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        } catch (Exception e) {
            error = e;
        } finally {
            // Opened again here so that awaitInputSurface and AudioEncoder return even when setup
            // failed; counting down a latch that is already at zero has no effect.
            surfaceLatch.countDown();
            muxerStartLatch.countDown();
            // encoder is cleared under the lock before the codec stops, so a concurrent
            // signalEndOfInput sees either a running codec or null.
            synchronized (this) {
                encoder = null;
            }
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            if (inputSurface != null) {
                inputSurface.release();
            }
        }
    }
}
