package com.galravan.imageloader.glide;

import android.app.ActivityManager;
import android.content.Context;

import app.image.ImageLoader;
import app.cache.disk.DiskLruCacheWrapper;
import app.core.AppContextHolder;
import app.log.Logger;
import d.e.a.f_2;
import d.e.a.q.b_2;
import d.e.a.q.m.b0.j_2;
import d.e.a.q.m.c0.h_2;
import d.e.a.q.m.k;
import d.e.a.s.a_2;

import java.io.File;

public class MMGlideModule extends a_2
{
    public h_2 memoryCache;

    public d.e.a.q.m.c0.a_2 diskCache;

    @Override
    public void a(Context context, f_2 builder)
    {
        // In megabytes; 20 is kept if the memory class cannot be read.
        int memoryCacheSize = 20;
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // One tenth of the per-app memory class, capped at 20, and the cast truncates, e.g.
            // 128 gives 12, 64 gives 6, 512 gives 20.
            memoryCacheSize = (int) Math.min(am.getMemoryClass() / 10.0, 20);
        }
        catch (Exception ex)
        {
            Logger.log("ImageLoader", ex);
        }

        // Megabytes to bytes, e.g. 12 becomes 12582912.
        memoryCache = new h_2(memoryCacheSize * 1024 * 1024);
        builder.e = memoryCache;
        builder.c = new j_2(5 * 1024 * 1024);
        builder.h = new d.e.a.q.m.c0.a_2.a_3()
        {
            @Override
            public d.e.a.q.m.c0.a_2 a()
            {
                // Built on the first request and reused for every later one.
                if (diskCache == null)
                {
                    // Without a configured directory, the private "ImageCache" app directory is
                    // used.
                    File cacheDir = ImageLoader.cacheDir != null ? ImageLoader.cacheDir : AppContextHolder.appContext.getDir("ImageCache", Context.MODE_PRIVATE);
                    // A configured size of zero or less falls back to 100 MB, which is 104857600
                    // bytes.
                    long cacheSize = ImageLoader.cacheSize > 0 ? ImageLoader.cacheSize : 100 * 1024 * 1024;
                    diskCache = new DiskLruCacheWrapper(cacheDir, cacheSize, 1);
                }

                return diskCache;
            }
        };

        builder.g = d.e.a.q.m.d0.a_2.a(2, "disk-cache", d.e.a.q.m.d0.a_2.b_2.b);
        builder.f = d.e.a.q.m.d0.a_2.b(3, "source", d.e.a.q.m.d0.a_2.b_2.b);
        d.e.a.u.h_2 requestOptions = new d.e.a.u.h_2();
        requestOptions = requestOptions.b().c().a(b_2.PREFER_ARGB_8888).a(k.c);
        builder.l = requestOptions;
        builder.k = 6;
    }

    public boolean a()
    {
        return false;
    }
}
