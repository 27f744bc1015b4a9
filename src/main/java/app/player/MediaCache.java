package app.player;

import android.content.Context;

import app.core.AppContextHolder;

import d.i.a.a.t0.e0.n;
import d.i.a.a.t0.e0.p;
import d.i.a.a.t0.k;
import d.i.a.a.t0.q;
import d.i.a.a.t0.s;
import d.i.a.a.t0.u;
import d.i.a.a.t0.v;

import java.io.File;

public class MediaCache {
	public static String userAgent    = "android";
	/**
	 * 500 * 1024 * 1024 = 524,288,000 bytes, and the product fits in an int before widening to
	 * long.
	 */
	public static long   cacheSize    = 500 * 1024 * 1024; // 500 MB
	/**
	 * This is evaluated when the class loads, so AppContextHolder.context must be set before
	 * MediaCache is first touched.
	 */
	public static File   cacheDir     = new File(AppContextHolder.context.getCacheDir(), "media");
	public static p      cache        = null;

	public static k.a_2 getDataSourceFactory() {
		if (sourceFactory == null) sourceFactory = new CacheDataSourceFactory();
		return sourceFactory;
	}

	/**
	 * Synchronized so that concurrent first calls still create only one p over cacheDir.
	 */
	public static synchronized p getCache() {
		if (cache == null) {
			n evictor = new n(cacheSize);
			cache = new p(cacheDir, evictor);
		}
		return cache;
	}


	public static CacheDataSourceFactory sourceFactory = null;

	public static class CacheDataSourceFactory implements k.a_2 {
		@Override
		public k a() {
			d.i.a.a.t0.p transferListener = new d.i.a.a.t0.p();
			Context context = AppContextHolder.context;
			v.a_2 factory = new s(userAgent, transferListener);
			Context applicationContext = context.getApplicationContext();
			p readCache = MediaCache.getCache();
			k source = factory.a();
			q ds = new q(applicationContext, source);
			ds.a(transferListener);
			u cacheReadDataSourceFactory = new u();
			// This is the same object as readCache, since getCache returns the one shared
			// instance.
			p writeCache = MediaCache.getCache();
			d.i.a.a.t0.e0.c_2 cacheWriteDataSinkFactory = new d.i.a.a.t0.e0.c_2(writeCache, cacheSize);
			return new d.i.a.a.t0.e0.d_2(readCache, ds, cacheReadDataSourceFactory, cacheWriteDataSinkFactory, 2);
		}
	}
}
