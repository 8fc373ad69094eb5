package com.norvanor.bethune.network.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the cache time set for each API by the remote config. A later setting for the same API
 * replaces the earlier one.
 */
public class BaseApiCacheHelper {
    private static final Map<String, Integer> cacheTimes = new HashMap<>();

    public static synchronized void setCacheTime(String api, int time) {
        cacheTimes.put(api, time);
    }
}
