/*
 * Logs player, metadata, renderer, media-source and DRM callbacks, passing each straight to Logger
 * under the tag common-player; no state is kept between calls. onPlayerError,
 * onDrmSessionManagerError and logIoError send the exception itself to Logger.error. Every other
 * method calls Logger.log with a printf-style format built from some or all of its arguments.
 * MediaSourceBuilder creates one instance and passes it, with a main-looper handler, to each media
 * source it builds.
 */
package app.player;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.MetadataOutput;

import app.log.Logger;

import java.io.IOException;

public final class PlayerEventLogger implements Player.EventListener,
		MetadataOutput,
		AudioRendererEventListener,
		VideoRendererEventListener,
		MediaSourceEventListener,
		DrmSessionEventListener {

	/**
	 * Shared by every log call, so all output from this listener can be filtered under one tag.
	 */
	private static final String TAG = "common-player";

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
		// manifest may be null; %s then prints the text null instead of throwing.
		Logger.log(TAG, "timeline:%s manifest:%s reason:%d", timeline, manifest, reason);
	}

	@Override
	public void onRepeatModeChanged(int state) {
		// Only the raw mode code is logged, with no label, so the line is just a number.
		Logger.log(TAG, "%d", state);
	}

	@Override
	public void onPositionDiscontinuity(int state) {
		// Like the repeat mode, only the bare reason code is printed.
		Logger.log(TAG, "%d", state);
	}

	@Override
	public void onVideoEnabled(DecoderCounters counters) {
		Logger.log(TAG, "%s", counters);
	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups,
	              TrackSelectionArray trackSelections) {
		Logger.log(TAG, "trackGroups:%s trackSelections:%s", trackGroups, trackSelections);
	}

	@Override
	public void onShuffleModeEnabledChanged(boolean enabled) {
		Logger.log(TAG, "%b", enabled);
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		Logger.log(TAG, "isLoading:%b", isLoading);
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		// Both values are logged on each change; for example, true and 3 print as
		// playWhenReady:true playbackState:3.
		Logger.log(TAG, "playWhenReady:%b playbackState:%d", playWhenReady, playbackState);
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters parameters) {
		Logger.log(TAG, "%s", parameters);
	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {
		// The exception goes to Logger.error itself rather than through a format string.
		Logger.error(TAG, error);
	}

	@Override
	public void onSeekProcessed() {
		// Fixed text, since the callback carries no arguments.
		Logger.log(TAG, "onSeekProcessed");
	}


	@Override
	public void onMetadata(Metadata metadata) {
		Logger.log(TAG, "%s", metadata);
	}


	/**
	 * The three period callbacks share the format %d %s, so their lines look alike and can be told
	 * apart only by their order.
	 */
	public void onReadingStarted(int index, MediaSource.MediaPeriodId mediedPeriodId) {
		Logger.log(TAG, "%d %s", index, mediedPeriodId);
	}

	public void onMediaPeriodReleased(int index, MediaSource.MediaPeriodId mediedPeriodId) {
		Logger.log(TAG, "%d %s", index, mediedPeriodId);
	}

	public void onMediaPeriodCreated(int index, MediaSource.MediaPeriodId mediedPeriodId) {
		Logger.log(TAG, "%d %s", index, mediedPeriodId);
	}

	@Override
	public void onVideoDisabled(DecoderCounters decoderCounters) {
		Logger.log(TAG, "%s", decoderCounters);
	}

	@Override
	public void onAudioEnabled(DecoderCounters decoderCounters) {
		Logger.log(TAG, "%s", decoderCounters);
	}

	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		// %f prints the ratio with six decimals; for example, 1.0 prints as 1.000000.
		Logger.log(TAG, "%d %d %d %f", width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
	}

	@Override
	public void onRenderedFirstFrame(Object surface, long renderTimeMs) {
		// Only the surface is printed; renderTimeMs is not logged.
		Logger.log(TAG, "%s", surface);
	}


	@Override
	public void onAudioUnderrun(int audioSessionId, long initializedTimestampMs,
	              long initializationDurationMs) {
		// Prints the three numbers in the order the callback supplies them.
		Logger.log(TAG, "%d %d %d", audioSessionId, initializedTimestampMs, initializationDurationMs);
	}

	@Override
	public void onAudioInputFormatChanged(Format format) {
		Logger.log(TAG, "%s", format);
	}

	@Override
	public void onAudioDisabled(DecoderCounters counters) {
		Logger.log(TAG, "%s", counters);
	}

	public void onAudioSessionId(int audioSessionId) {
		Logger.log(TAG, "%d", audioSessionId);
	}


	@Override
	public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
		// Window index, period id and load data, each through its toString.
		Logger.log(TAG, "%d %s %s", windowIndex, mediaPeriodId, mediaLoadData);
	}

	@Override
	public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
		Logger.log(TAG, "%d %s %s", windowIndex, mediaPeriodId, mediaLoadData);
	}

	@Override
	public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
	              MediaLoadData mediaLoadData) {
		// The three slots get the window index, then loadEventInfo, then the period id, so
		// mediaLoadData is not printed; onLoadCompleted and onLoadStarted log the same way.
		Logger.log(TAG, "%d %s %s", windowIndex, loadEventInfo, mediaPeriodId);
	}

	@Override
	public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
	              MediaLoadData mediaLoadData) {
		Logger.log(TAG, "%d %s %s", windowIndex, loadEventInfo, mediaPeriodId);
	}

	@Override
	public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
	              MediaLoadData mediaLoadData) {
		Logger.log(TAG, "%d %s %s", windowIndex, loadEventInfo, mediaPeriodId);
	}

	@Override
	public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
	              MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
		// Prints the period id, the load data and the exception's text; loadEventInfo and
		// wasCanceled are not logged.
		Logger.log(TAG, "%d %s %s %s", windowIndex, mediaPeriodId, mediaLoadData, error);
	}


	@Override
	public void onDrmKeysRestored(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
		// Fixed text; the window index and period id are not logged.
		Logger.log(TAG, "onDrmKeysRestored");
	}

	@Override
	public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception e) {
		// Only the exception reaches the log; the window index and period id are dropped.
		Logger.error(TAG, e);
	}


	@Override
	public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
		// Decoder name, then the two millisecond values in the order given.
		Logger.log(TAG, "%s %d %d", decoderName, initializedTimestampMs, initializationDurationMs);
	}

	@Override
	public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs,
	              long initializationDurationMs) {
		Logger.log(TAG, "%s %d %d", decoderName, initializedTimestampMs, initializationDurationMs);
	}

	@Override
	public void onVideoInputFormatChanged(Format format) {
		Logger.log(TAG, "%s", format);
	}

	@Override
	public void onDroppedFrames(int droppedFrames, long elapsedMs) {
		// For example, 5 frames over 1200 ms prints as 5 1200.
		Logger.log(TAG, "%d %d", droppedFrames, elapsedMs);
	}

	public void logIoError(IOException e) {
		// Lets other code log an IOException under the same tag through Logger.error.
		Logger.error(TAG, e);
	}
}
