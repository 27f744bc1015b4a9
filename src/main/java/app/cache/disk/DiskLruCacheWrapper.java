package app.cache.disk;

import android.util.Log;

import app.log.Logger;
import background.worker.BackgroundRunner;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;

import java.io.File;
import java.io.IOException;

public class DiskLruCacheWrapper implements DiskCache {
    private static final String TAG = "DiskLruCacheWrapper";
    public final long maxSize;
    public final File directory;
    public final SafeKeyGenerator keyGenerator;//目录分割策略
    public final WriteLockPool writeLocks = new WriteLockPool();
    /**
     * DiskLruCache 硬盘缓存实现
     */
    public DiskLruCache diskLruCache;
    /**
     * Counts cache resets after failed reads; it only grows, so at most three resets happen per
     * wrapper.
     */
    public int restartCount = 0;

    public long initTimeMillis;

    @Deprecated
    public DiskLruCacheWrapper(File directory, long maxSize, int version) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.keyGenerator = new SplitPathKeyGenerator();
        initTimeMillis = System.currentTimeMillis();
        // The cache opens on a background thread; initTimeMillis lets the open log show how long
        // it waited.
        BackgroundRunner.execute(2, new DiskCacheInitTask(this));//异步预加载diskCache
    }

    /**
     * Synchronized so only one thread opens the cache. If the open throws, diskLruCache stays null
     * and the next call retries.
     */
    public final synchronized DiskLruCache getDiskCache() throws IOException {
        if (diskLruCache == null) {
            long start = System.currentTimeMillis();
            Logger.info("opmTest", "disk cache init at " + start + " after " + (start - initTimeMillis) + " ms");
            diskLruCache = DiskLruCache
                    .open(directory, 1, 1, maxSize);//打开或创建DiskLruCache
            long endTime = System.currentTimeMillis();
            String info = "open disk cache cost " + (endTime - start) + " ms in thread" + Thread.currentThread().getId();
        }

        return diskLruCache;
    }

    /**
     * 重置 DiskCache
     */
    public final synchronized void resetDiskCache() {
        if (diskLruCache != null) {
            try {
                diskLruCache.close();
            } catch (IOException e) {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unable to close disk cache", e);
                }
            }
        }
        this.diskLruCache = null;
    }

    @Override
    public File get(Key key) {
        File result = null;
        String cacheKey = keyGenerator.getSafeKey(key);
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Get: Obtained: " + cacheKey + " for for Key: " + key);
        }
        try {
            // It is possible that the there will be a put in between these two gets. If so that shouldn't be a problem
            // because we will always put the same value at the same key so our input streams will still represent
            // the same data
            DiskLruCache.Value value = getDiskCache()
                    .get(cacheKey);
            if (value != null) {
                result = value.getFile(0);
            }
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Unable to get from disk cache", e);
            }
            // After three resets, read errors only return null and the current handle is kept.
            if (restartCount < 3) {
                // Dropping the handle makes the next getDiskCache call reopen the cache from the
                // directory.
                resetDiskCache();
                Logger.warn("opmTest", "diskCache get error: " + e.getMessage() + " reset: " + ++restartCount);
            }
        }
        return result;
    }

    @Override
    public void put(Key key, DiskCache.Writer writer) {
        // We want to make sure that puts block so that data is available when put completes. We may actually not write any data if we find that data is valid data is already in the cache.
        String cacheKey = keyGenerator.getSafeKey(key);
        // Puts of the same key run one at a time. The lock is released in finally, including on
        // the early return.
        writeLocks.acquire(cacheKey);
        try {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Put: Obtained: " + cacheKey + " for for Key: " + key);
            }
            try {
                // We assume we only need to put once, so if data was written while we were trying to get the lock, we can simply abort.
                DiskLruCache diskCache = getDiskCache();
                DiskLruCache.Value current = diskCache.get(cacheKey);
                if (current != null) {
                    return;
                }

                // A null editor becomes an IllegalStateException. The IOException handler does not
                // catch it, so it reaches the caller after the lock is released.
                DiskLruCache.Editor editor = diskCache.edit(cacheKey);
                if (editor == null) {
                    throw new IllegalStateException("Had two simultaneous puts for: " + cacheKey);
                }
                try {
                    File file = editor.getFile(0);
                    File parentFile = file.getParentFile();
                    // Split keys place files in subdirectories that must exist first; a mkdirs
                    // failure is only logged and the write still goes ahead.
                    if (!parentFile.exists()) {
                        if (!parentFile.mkdirs()) {
                            Logger.error("ImageLoader_disk", "缓存分级失败:" + file.getAbsolutePath());
                        }
                    }
                    // The entry is committed only when the writer reports success;
                    // abortUnlessCommitted() runs after every attempt, committed or not.
                    if (writer.write(file)) {
                        editor.commit();
                    }
                } finally {
                    editor.abortUnlessCommitted();
                }
            } catch (IOException e) {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unable to put to disk cache", e);
                }
                Logger.warn("opmTest", "diskCache put error: " + e.getMessage());
            }
        } finally {
            writeLocks.release(cacheKey);
        }
    }
    @Override
    public void delete(Key key) {
        String cacheKey = keyGenerator.getSafeKey(key);
        try {
            getDiskCache().remove(cacheKey);
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Unable to delete from disk cache", e);
            }
        }
    }

    /**
     * Deletes every cached file; the next call reopens an empty cache in the same directory.
     */
    @Override
    public synchronized void clear() {
        try {
            getDiskCache().delete();
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Unable to clear disk cache", e);
            }
        } finally {
            resetDiskCache();
        }
    }
}
