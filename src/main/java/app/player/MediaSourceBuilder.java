/*
 * Builds media sources for a Uri, picking one of four source kinds from a type code. Each kind
 * gets the cached data-source factory, a main-looper handler and a PlayerEventLogger. The
 * constructor also sets up a DefaultTrackSelector on the static allocator that every builder
 * shares.
 */
package app.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import d.i.a.a.p0.g0.f_2;
import d.i.a.a.p0.g0.i_2;
import d.i.a.a.p0.h0.l;
import d.i.a.a.p0.u;
import d.i.a.a.p0.w;
import d.i.a.a.t0.k;
import d.i.a.a.t0.p;
import d.i.a.a.u0.c0;

public class MediaSourceBuilder {
	public static final p sharedAllocator = new p();

	public k.a_2                  dataSourceFactory;
	public Handler                handler;
	public DefaultTrackSelector   trackSelector;
	public PlayerEventLogger      listener;

	public MediaSourceBuilder() {
		this.dataSourceFactory = MediaCache.getDataSourceFactory();
		this.handler = new Handler(Looper.getMainLooper());
		d.i.a.a.r0.a_2.a_3 trackSelectionFactory = new d.i.a.a.r0.a_2.a_3(sharedAllocator);
		this.trackSelector = new DefaultTrackSelector(trackSelectionFactory);
		this.listener = new PlayerEventLogger();
	}

	public PlayerEventLogger getListener() {
		return listener;
	}

	public w createMediaSource(Uri uri, String extension) {
		// With no extension the code comes from the uri; otherwise from the extension with a dot
		// prepended, so mp4 is passed as .mp4.
		int type = TextUtils.isEmpty(extension) ? c0.a(uri) : c0.d("." + extension);

		switch (type) {
			case 0:
				// Kinds 0 and 1 take MediaCache's factory directly plus a wrapper over
				// this.dataSourceFactory; kinds 2 and 3 use only this.dataSourceFactory.
				return new f_2(uri, MediaCache.getDataSourceFactory(),
						new i_2.a_2(this.dataSourceFactory), handler, listener);
			case 1:
				return new d.i.a.a.p0.i0.e_2(uri, MediaCache.getDataSourceFactory(),
						new d.i.a.a.p0.i0.b_2.a_2(this.dataSourceFactory), handler, listener);
			case 2:
				return new l(uri, this.dataSourceFactory, handler, listener);
			case 3:
				return new u(uri, dataSourceFactory, new d.i.a.a.l0.e_2(), handler, listener);
			default:
				// Any other code, for example 4, throws with that number in the message.
				throw new IllegalStateException("Unsupported type: " + type);
		}
	}
}
