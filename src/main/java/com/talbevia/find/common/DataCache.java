package com.talbevia.find.common;

import android.util.LruCache;

public class DataCache {

    public static final String KEY_PLAY_LIST = "key_play_list";

    /**
     * Process-wide cache holding at most 30 entries, counted per entry; the least recently used
     * one is evicted.
     */
    public static LruCache<String, Object> cacheMap = new LruCache<>(30);

    /** The same map as cacheMap, under the names other callers use. */
    public static final LruCache<String, Object> cache = cacheMap;
    public static final LruCache<String, Object> CACHE = cacheMap;

    public static Object get(String k) {
        return cacheMap.get(k);
    }

    public static void put(String k, Object v) {
        cacheMap.put(k, v);
    }
}
