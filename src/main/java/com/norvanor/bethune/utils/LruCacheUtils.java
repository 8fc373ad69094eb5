package com.norvanor.bethune.utils;

import android.util.LruCache;

/**
 * In-memory cache of recently used values by key (e.g. pages of posts), for this process only.
 * The least recently used entry goes once more than MAX_ENTRIES are held.
 */
public class LruCacheUtils {
    private static final int MAX_ENTRIES = 20;

    private static final LruCache<String, Object> cache = new LruCache<>(MAX_ENTRIES);

    public static Object getValue(String key) {
        return cache.get(key);
    }

    /**
     * A null value is not kept.
     */
    public static void putValue(String key, Object value) {
        if (value != null) {
            cache.put(key, value);
        }
    }

    public static void removeValue(String key) {
        cache.remove(key);
    }

    public static void clearCache() {
        cache.evictAll();
    }
}
