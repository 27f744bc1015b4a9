/*
 * Opens the wrapper's disk cache before first use. An IOException is only logged, so the next
 * getDiskCache call tries opening again.
 */
package app.cache.disk;

import app.log.Logger;

import java.io.IOException;

public class DiskCacheInitTask implements Runnable {
    public final DiskLruCacheWrapper disk;

    public DiskCacheInitTask(DiskLruCacheWrapper disk) {
        this.disk = disk;
    }

    @Override
    public void run() {
        try {
            disk.getDiskCache();
        } catch (IOException e) {
            Logger.error("opmTest", new StringBuilder("preLoadDiskCacheInit").append(e.getMessage()).toString());
        }
    }
}
