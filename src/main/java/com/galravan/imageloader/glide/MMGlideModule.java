/*
 * Glide setup that sizes an in-memory resource cache from the device's memory class, adds a fixed
 * bitmap pool, and lazily creates one shared disk cache. It also sets thread pools and default
 * request options. Glide calls applyOptions once at startup; the disk cache factory runs later and
 * reuses whatever it stored in the diskCache field.
 */
package com.galravan.imageloader.glide;

import android.app.ActivityManager;
import android.content.Context;

import app.image.ImageLoader;
import app.cache.disk.DiskLruCacheWrapper;
import app.core.AppContextHolder;
import app.log.Logger;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class MMGlideModule extends AppGlideModule
{
    public LruResourceCache memoryCache;

    public DiskCache diskCache;

    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        int memoryCacheSize = 20;
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Memory class is in MB; a tenth of it, capped at 20, e.g. 128 gives 12 and 256 gives
            // 20. On failure the size stays 20.
            memoryCacheSize = (int) Math.min(am.getMemoryClass() / 10.0, 20);
        }
        catch (Exception ex)
        {
            Logger.log("ImageLoader", ex);
        }

        memoryCache = new LruResourceCache(memoryCacheSize * 1024 * 1024);
        builder.setMemoryCache(memoryCache);
        builder.setBitmapPool(new LruBitmapPool(5 * 1024 * 1024));
        builder.setDiskCache(new DiskCache.Factory()
        {
            @Override
            public DiskCache build()
            {
                // The first build creates the cache and later calls return the same instance.
                if (diskCache == null)
                {
                    File cacheDir = ImageLoader.cacheDir != null ? ImageLoader.cacheDir : AppContextHolder.appContext.getDir("ImageCache", Context.MODE_PRIVATE);
                    // A size of zero or below falls back to 100 MB.
                    long cacheSize = ImageLoader.cacheSize > 0 ? ImageLoader.cacheSize : 100 * 1024 * 1024;
                    diskCache = new DiskLruCacheWrapper(cacheDir, cacheSize, 1);
                }

                return diskCache;
            }
        });

        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor(2, "disk-cache", GlideExecutor.UncaughtThrowableStrategy.LOG));
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor(3, "source", GlideExecutor.UncaughtThrowableStrategy.LOG));
        RequestOptions requestOptions = new RequestOptions();
        // DATA stores only the original fetched bytes on disk, not decoded or transformed results.
        requestOptions = requestOptions.disallowHardwareConfig().dontTransform().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.DATA);
        builder.setDefaultRequestOptions(requestOptions);
        // 6 equals android.util.Log.ERROR, so only errors are logged.
        builder.setLogLevel(6);
    }

    public boolean isManifestParsingEnabled()
    {
        // Returning false stops Glide from looking for modules declared in the manifest.
        return false;
    }
}
