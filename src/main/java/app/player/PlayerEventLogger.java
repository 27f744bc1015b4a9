package app.player;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;

import d.i.a.a.g0;
import d.i.a.a.i0.m;
import d.i.a.a.j_2;
import d.i.a.a.k0.f_2;
import d.i.a.a.p0.l;
import d.i.a.a.p0.u;
import d.i.a.a.p0.w;
import d.i.a.a.p0.x;
import d.i.a.a.r0.g_2;
import d.i.a.a.v0.o;
import d.i.a.a.y;

import app.log.Logger;

import java.io.IOException;

/**
 * Implements several player listener interfaces at once, so one instance can be handed to every
 * source and component. Each callback only forwards its arguments to Logger under TAG. Nothing is
 * stored, so there is no state to reset between playbacks.
 */
public final class PlayerEventLogger implements y.b_2,
		d.i.a.a.n0.d_2,
		m,
		o,
		l,
		u.a_2,
		f_2.b_2 {

	/**
	 * Every player line uses this tag. Several callbacks share the same bare format, such as "%d"
	 * or "%s", so a log line alone does not say which callback produced it.
	 */
	private static final String TAG = "common-player";

	@Override
	public void a(g0 timeline, Object manifest, int reason) {
		Logger.log(TAG, "timeline:%s manifest:%s reason:%d", timeline, manifest, reason);
	}

	@Override
	public void c(int state) {
		Logger.log(TAG, "%d", state);
	}

	@Override
	public void b(int state) {
		Logger.log(TAG, "%d", state);
	}

	@Override
	public void d(d.i.a.a.j0.d_2 counters) {
		Logger.log(TAG, "%s", counters);
	}

	@Override
	public void a(TrackGroupArray trackGroups,
	              g_2 trackSelections) {
		Logger.log(TAG, "trackGroups:%s trackSelections:%s", trackGroups, trackSelections);
	}

	@Override
	public void b(boolean enabled) {
		Logger.log(TAG, "%b", enabled);
	}

	@Override
	public void a(boolean isLoading) {
		Logger.log(TAG, "isLoading:%b", isLoading);
	}

	@Override
	public void a(boolean playWhenReady, int playbackState) {
		Logger.log(TAG, "playWhenReady:%b playbackState:%d", playWhenReady, playbackState);
	}

	@Override
	public void a(d.i.a.a.x parameters) {
		Logger.log(TAG, "%s", parameters);
	}

	@Override
	public void a(j_2 error) {
		// Errors go through Logger.error rather than Logger.log, so the throwable itself is passed
		// on instead of a formatted string.
		Logger.error(TAG, error);
	}

	@Override
	public void a() {
		// This callback has no arguments, so a fixed message is the only way to mark it in the
		// log.
		Logger.log(TAG, "onSeekProcessed");
	}


	@Override
	public void a(Metadata metadata) {
		Logger.log(TAG, "%s", metadata);
	}


	@Override
	public void c(int index, w.a_2 mediedPeriodId) {
		Logger.log(TAG, "%d %s", index, mediedPeriodId);
	}

	@Override
	public void b(int index, w.a_2 mediedPeriodId) {
		Logger.log(TAG, "%d %s", index, mediedPeriodId);
	}

	@Override
	public void a(int index, w.a_2 mediedPeriodId) {
		Logger.log(TAG, "%d %s", index, mediedPeriodId);
	}

	@Override
	public void c(d.i.a.a.j0.d_2 decoderCounters) {
		Logger.log(TAG, "%s", decoderCounters);
	}

	@Override
	public void b(d.i.a.a.j0.d_2 decoderCounters) {
		Logger.log(TAG, "%s", decoderCounters);
	}

	@Override
	public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		Logger.log(TAG, "%d %d %d %d", width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
	}

	@Override
	public void a(Surface surface) {
		Logger.log(TAG, "%s", surface);
	}


	@Override
	public void a(int audioSessionId, long initializedTimestampMs,
	              long initializationDurationMs) {
		// Timestamps and durations are longs, and %d formats them without loss.
		Logger.log(TAG, "%d %d %d", audioSessionId, initializedTimestampMs, initializationDurationMs);
	}

	@Override
	public void a(Format format) {
		Logger.log(TAG, "%s", format);
	}

	@Override
	public void a(d.i.a.a.j0.d_2 counters) {
		Logger.log(TAG, "%s", counters);
	}

	@Override
	public void a(int audioSessionId) {
		Logger.log(TAG, "%d", audioSessionId);
	}


	@Override
	public void b(int windowIndex, w.a_2 mediaPeriodId, x.c_2 mediaLoadData) {
		Logger.log(TAG, "%d %s %s", windowIndex, mediaPeriodId, mediaLoadData);
	}

	@Override
	public void a(int windowIndex, w.a_2 mediaPeriodId, x.c_2 mediaLoadData) {
		Logger.log(TAG, "%d %s %s", windowIndex, mediaPeriodId, mediaLoadData);
	}

	@Override
	public void a(int windowIndex, w.a_2 mediaPeriodId, x.b_2 loadEventInfo,
	              x.c_2 mediaLoadData) {
		Logger.log(TAG, "%d %s %s", windowIndex, loadEventInfo, mediaPeriodId);
	}

	@Override
	public void b(int windowIndex, w.a_2 mediaPeriodId, x.b_2 loadEventInfo,
	              x.c_2 mediaLoadData) {
		Logger.log(TAG, "%d %s %s", windowIndex, loadEventInfo, mediaPeriodId);
	}

	@Override
	public void c(int windowIndex, w.a_2 mediaPeriodId, x.b_2 loadEventInfo,
	              x.c_2 mediaLoadData) {
		Logger.log(TAG, "%d %s %s", windowIndex, loadEventInfo, mediaPeriodId);
	}

	@Override
	public void a(int windowIndex, w.a_2 mediaPeriodId, x.b_2 loadEventInfo,
	              x.c_2 mediaLoadData, IOException error, boolean wasCanceled) {
		// Of the arguments, loadEventInfo and wasCanceled are not written. The error is passed as
		// a format argument, not through Logger.error.
		Logger.log(TAG, "%d %s %s %s", windowIndex, mediaPeriodId, mediaLoadData, error);
	}


	@Override
	public void c() {
		Logger.log(TAG, "onDrmKeysRestored");
	}

	@Override
	public void a(Exception e) {
		Logger.error(TAG, e);
	}


	@Override
	public void b(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
		Logger.log(TAG, "%s %d %d", decoderName, initializedTimestampMs, initializationDurationMs);
	}

	@Override
	public void a(String decoderName, long initializedTimestampMs,
	              long initializationDurationMs) {
		Logger.log(TAG, "%s %d %d", decoderName, initializedTimestampMs, initializationDurationMs);
	}

	@Override
	public void b(Format format) {
		Logger.log(TAG, "%s", format);
	}

	@Override
	public void a(int droppedFrames, long elapsedMs) {
		Logger.log(TAG, "%d %d", droppedFrames, elapsedMs);
	}

	/**
	 * This belongs to no interface. Callers holding an IOException outside the listener callbacks
	 * report it here so it lands under the same tag.
	 */
	public void logIoError(IOException e) {
		Logger.error(TAG, e);
	}
}
