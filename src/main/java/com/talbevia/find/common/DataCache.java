package com.talbevia.find.common;

import android.util.LruCache;

public class DataCache {

    public static final String KEY_PLAY_LIST = "key_play_list";

    /**
     * Process-wide cache holding at most 30 entries, counted per entry; the least recently used
     * one is evicted.
     */
    public static LruCache<String, Object> cacheMap = new LruCache<>(30);

    public static Object get(String k) {
        return cacheMap.get(k);
    }

    public static void put(String k, Object v) {
        cacheMap.put(k, v);
    }
}
