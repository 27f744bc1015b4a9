/*
 * Copies or transcodes one audio track into an already-added muxer track on its own thread, and
 * throws rather than change speed. run picks the first audio track, seeks to the cut start, waits
 * for the muxer and branches on the MIME type. copySamples passes AAC samples through;
 * transcodeSamples drives a decoder and an AAC encoder and hands encoded output to the muxer
 * through drainEncoder. Sample times are shifted so the cut starts at zero. Failures are caught
 * into error for getError, and the extractor is released in every case.
 */
package app.media.transcode;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.media.transcode.audio.AudioFormatUtil;
import app.media.transcode.audio.TranscodeParams;
import app.media.util.TrackUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Audio part of the transcode: writes the source's audio track into the muxer's AAC track
 * (muxerAudioTrackIndex, added by the caller). AAC is copied sample by sample; any other codec is
 * decoded and encoded to AAC. Writing waits for muxerStartLatch, which FrameDecoder counts down
 * once the muxer runs. Only speed 1 (or null) is supported.
 */
public class AudioEncoder extends Thread {

    /**
     * Every dequeue waits at most 10 ms (the value is in microseconds), so the loops keep polling
     * instead of blocking.
     */
    private static final long TIMEOUT_US = 10000;

    public final Context context;
    public final String inputPath;
    public final MediaMuxer muxer;
    public final Integer startTimeMs;
    public final Integer endTimeMs;
    public final Float speed;
    public final int muxerAudioTrackIndex;
    public final CountDownLatch muxerStartLatch;

    public TranscodeParams params;
    /**
     * The field is volatile because run writes it on this thread while getError reads it from
     * another; null means nothing was caught.
     */
    public volatile Exception error;

    public AudioEncoder(Context context, String inputPath, MediaMuxer muxer, Integer startTimeMs, Integer endTimeMs,
                        Float speed, int muxerAudioTrackIndex, CountDownLatch muxerStartLatch) {
        super("AudioEncoder");
        this.context = context;
        this.inputPath = inputPath;
        this.muxer = muxer;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speed = speed;
        this.muxerAudioTrackIndex = muxerAudioTrackIndex;
        this.muxerStartLatch = muxerStartLatch;
    }

    public Exception getError() {
        return error;
    }

    @Override
    public void run() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            // The boxed Float is unboxed for the comparison, so null and 1.0 pass; 1.5, for
            // example, throws and ends up in error.
            if (speed != null && speed != 1f) {
                throw new IllegalArgumentException("audio speed change is not supported: " + speed);
            }
            extractor.setDataSource(inputPath);
            int track = TrackUtil.findTrack(extractor, true);
            // With no audio track, run returns without an error and without writing anything.
            if (track < 0) {
                return;
            }
            extractor.selectTrack(track);
            // Milliseconds become microseconds, so startTimeMs 2500 gives 2,500,000; a null end
            // means there is no upper bound.
            long startUs = startTimeMs == null ? 0 : startTimeMs * 1000L;
            long endUs = endTimeMs == null ? Long.MAX_VALUE : endTimeMs * 1000L;
            // The closest sync sample may lie before startUs, so the write loops still drop
            // earlier samples.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            MediaFormat format = extractor.getTrackFormat(track);

            // Writing before the muxer has started would fail, so this blocks until FrameDecoder
            // counts the latch down; after 30 s the run fails with IllegalStateException.
            if (!muxerStartLatch.await(30, TimeUnit.SECONDS)) {
                throw new IllegalStateException("muxer not started");
            }
            if (MediaFormat.MIMETYPE_AUDIO_AAC.equals(format.getString(MediaFormat.KEY_MIME))) {
                copySamples(extractor, format, startUs, endUs);
            } else {
                transcodeSamples(extractor, format, startUs, endUs);
            }
        } catch (Exception e) {
            error = e;
        } finally {
            extractor.release();
        }
    }

    private void copySamples(MediaExtractor extractor, MediaFormat format, long startUs, long endUs) {
        // The buffer size is the track's max input size, or 100 KiB when the format lacks that
        // key, so every sample read must fit in it.
        ByteBuffer buffer = ByteBuffer.allocateDirect(AudioFormatUtil.getMaxInputSize(format));
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            long time = extractor.getSampleTime();
            // The loop stops at the end of the data or at the first sample after endUs; a sample
            // exactly at endUs is still written.
            if (size < 0 || time > endUs) {
                break;
            }
            // Samples before startUs, which the sync seek can bring in, are read but not written.
            if (time >= startUs) {
                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                // Times are made relative to the cut, so a start of 2,000,000 and a sample at
                // 2,023,220 give 23,220. The extractor's sync flag becomes the codec's key-frame
                // flag.
                info.set(0, size, time - startUs, flags);
                muxer.writeSampleData(muxerAudioTrackIndex, buffer, info);
            }
            extractor.advance();
        }
    }

    /**
     * Decodes to PCM and encodes that to AAC at the source's rate, channel count and bitrate.
     */
    private void transcodeSamples(MediaExtractor extractor, MediaFormat format, long startUs, long endUs) throws Exception {
        MediaCodec decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        try {
            decoder.configure(format, null, null, 0);
            decoder.start();
            // The encoder format copies the sample rate and channel count from the source, so both
            // keys must be in the source format or getInteger throws.
            MediaFormat aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            aac.setInteger(MediaFormat.KEY_BIT_RATE, AudioFormatUtil.getBitrate(format));
            aac.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            aac.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AudioFormatUtil.getMaxInputSize(format));
            encoder.configure(aac, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
            // extractDone tracks feeding the decoder and decodeDone tracks its output; the loop
            // itself ends only when drainEncoder sees the encoder's end-of-stream.
            boolean extractDone = false, decodeDone = false;
            while (true) {
                if (!extractDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer in = decoder.getInputBuffer(index);
                        // A null input buffer is treated like the end of the data.
                        int size = in == null ? -1 : extractor.readSampleData(in, 0);
                        long time = extractor.getSampleTime();
                        // At the end of the file, or at a sample after endUs, an empty
                        // end-of-stream buffer is queued; the decoder's last output then carries
                        // the flag on to the encoder.
                        if (size < 0 || time > endUs) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            extractDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decodeDone) {
                    int outIndex = decoder.dequeueOutputBuffer(decodeInfo, TIMEOUT_US);
                    if (outIndex >= 0) {
                        ByteBuffer pcm = decoder.getOutputBuffer(outIndex);
                        boolean end = (decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        // Empty buffers and PCM before startUs are not copied, but one empty
                        // encoder input is still queued for them, so an end-of-stream flag on such
                        // a buffer still reaches the encoder.
                        boolean keep = pcm != null && decodeInfo.size > 0 && decodeInfo.presentationTimeUs >= startUs;
                        if (keep) {
                            pcm.position(decodeInfo.offset);
                            pcm.limit(decodeInfo.offset + decodeInfo.size);
                        }
                        // A decoded buffer larger than the encoder's input goes in several parts,
                        // each timed by the 16-bit PCM bytes before it.
                        long bytesPerSecond = 2L * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                                * format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        int consumed = 0;
                        do {
                            int inIndex;
                            // Encoded output is taken while waiting, so the encoder always has room.
                            while ((inIndex = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                                drainEncoder(encoder, encodeInfo);
                            }
                            ByteBuffer in = encoder.getInputBuffer(inIndex);
                            int size = 0;
                            if (keep && in != null) {
                                // Each part is at most what the encoder's input buffer has room
                                // for.
                                size = Math.min(pcm.remaining(), in.remaining());
                                ByteBuffer part = pcm.duplicate();
                                part.limit(pcm.position() + size);
                                in.put(part);
                                pcm.position(pcm.position() + size);
                            }
                            // With stereo at 44100 Hz, bytesPerSecond is 176,400; after 8,192
                            // bytes already fed, the next part is stamped 8192*1000000/176400 =
                            // 46,439 µs later than the decoded buffer's own time minus startUs.
                            long time = decodeInfo.presentationTimeUs - startUs + consumed * 1000000L / bytesPerSecond;
                            consumed += size;
                            // When nothing is kept, a single empty input is queued and the loop
                            // ends; otherwise parts repeat until the PCM buffer is used up.
                            boolean last = !keep || pcm.remaining() == 0;
                            // Math.max keeps times from going below zero. End-of-stream is set
                            // only on the final part of the decoder's last buffer.
                            encoder.queueInputBuffer(inIndex, 0, size, Math.max(0, time),
                                    end && last ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            if (last) {
                                break;
                            }
                        } while (true);
                        // The decoder buffer is released only after all of its PCM has been
                        // copied, because part reads straight from it.
                        decoder.releaseOutputBuffer(outIndex, false);
                        decodeDone = end;
                    }
                }
                // Each pass drains at most one encoded buffer, and only the encoder's
                // end-of-stream ends the loop.
                if (drainEncoder(encoder, encodeInfo)) {
                    break;
                }
            }
        } finally {
            // Failures in stop are ignored so that both codecs are still released.
            try {
                decoder.stop();
                encoder.stop();
            } catch (Exception ignored) {
            }
            decoder.release();
            encoder.release();
        }
    }

    /**
     * Writes one encoded buffer, if one is ready, to the muxer; true at the end of the stream.
     */
    private boolean drainEncoder(MediaCodec encoder, MediaCodec.BufferInfo encodeInfo) {
        int encIndex = encoder.dequeueOutputBuffer(encodeInfo, TIMEOUT_US);
        if (encIndex < 0) {
            return false;
        }
        ByteBuffer out = encoder.getOutputBuffer(encIndex);
        // Codec-config data and empty buffers are released without being written as samples.
        boolean config = (encodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        if (!config && encodeInfo.size > 0 && out != null) {
            out.position(encodeInfo.offset);
            out.limit(encodeInfo.offset + encodeInfo.size);
            muxer.writeSampleData(muxerAudioTrackIndex, out, encodeInfo);
        }
        encoder.releaseOutputBuffer(encIndex, false);
        return (encodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }
}
