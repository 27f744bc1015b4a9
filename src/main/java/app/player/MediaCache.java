/*
 * Supplies data sources that read media through one shared SimpleCache in the app cache's media
 * folder, with a least-recently-used evictor capped at cacheSize. getDataSourceFactory creates one
 * CacheDataSourceFactory on first use. Each createDataSource call builds a fresh DefaultDataSource
 * over an HTTP source, a file reader and a cache sink around the cache that getCache creates once.
 * The static fields are read at use time, so later changes reach only sources and caches built
 * afterwards.
 */
package app.player;

import android.content.Context;

import app.core.AppContextHolder;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class MediaCache {
	public static String userAgent    = "android";
	/**
	 * 524,288,000 bytes, which still fits in int before widening to long.
	 */
	public static long   cacheSize    = 500 * 1024 * 1024; // 500 MB
	/**
	 * Resolved when the class first loads, so AppContextHolder.context must already be set by
	 * then.
	 */
	public static File   cacheDir     = new File(AppContextHolder.context.getCacheDir(), "media");
	public static SimpleCache cache   = null;

	public static DataSource.Factory getDataSourceFactory() {
		if (sourceFactory == null) sourceFactory = new CacheDataSourceFactory();
		return sourceFactory;
	}

	/**
	 * Synchronized so that concurrent first calls still create only one SimpleCache over cacheDir.
	 */
	public static synchronized SimpleCache getCache() {
		if (cache == null) {
			LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(cacheSize);
			cache = new SimpleCache(cacheDir, evictor);
		}
		return cache;
	}


	public static CacheDataSourceFactory sourceFactory = null;

	public static class CacheDataSourceFactory implements DataSource.Factory {
		@Override
		public DataSource createDataSource() {
			DefaultBandwidthMeter transferListener = new DefaultBandwidthMeter();
			Context context = AppContextHolder.context;
			HttpDataSource.Factory factory = new DefaultHttpDataSourceFactory(userAgent, transferListener);
			Context applicationContext = context.getApplicationContext();
			// Both getCache calls return the same instance, so reads and writes share one cache.
			SimpleCache readCache = MediaCache.getCache();
			DataSource source = factory.createDataSource();
			DefaultDataSource ds = new DefaultDataSource(applicationContext, source);
			ds.addTransferListener(transferListener);
			FileDataSource cacheReadDataSourceFactory = new FileDataSource();
			SimpleCache writeCache = MediaCache.getCache();
			// The whole cache size is also the sink's maximum file size, so written data is split
			// into files of at most 500 MB.
			CacheDataSink cacheWriteDataSinkFactory = new CacheDataSink(writeCache, cacheSize);
			// FLAG_IGNORE_CACHE_ON_ERROR sends reads to the upstream source after a cache error;
			// the null is the event listener.
			return new CacheDataSource(readCache, ds, cacheReadDataSourceFactory, cacheWriteDataSinkFactory, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
		}
	}
}
