package app.cache.disk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per cache key: puts of the same key wait for each other, puts of other keys do not.
 * A key's lock is dropped once its last holder releases it.
 */
public class WriteLockPool {
    private final Map<String, WriteLock> locks = new HashMap<>();

    public void acquire(String key) {
        WriteLock writeLock;
        synchronized (this) {
            writeLock = locks.get(key);
            if (writeLock == null) {
                writeLock = new WriteLock();
                locks.put(key, writeLock);
            }
            writeLock.holders++;
        }
        writeLock.lock.lock();
    }

    public void release(String key) {
        WriteLock writeLock;
        synchronized (this) {
            writeLock = locks.get(key);
            if (writeLock == null || writeLock.holders < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, key: " + key);
            }
            writeLock.holders--;
            if (writeLock.holders == 0) {
                locks.remove(key);
            }
        }
        writeLock.lock.unlock();
    }

    private static class WriteLock {
        final Lock lock = new ReentrantLock();
        int holders;
    }
}
