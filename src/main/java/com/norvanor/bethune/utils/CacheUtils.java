package com.norvanor.bethune.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.norvanor.bethune.NorvanorApplication;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * App-wide object cache, one object per class (the user, the user summary, the cookie holder...).
 * Each object is kept in memory and also stored as JSON in a private preferences file, so it is
 * still there after the app restarts, until it is deleted.
 */
public class CacheUtils {
    private static final String TAG = CacheUtils.class.getSimpleName();
    private static final String STORE_NAME = "com.norvanor.bethune.cache";

    private static volatile CacheUtils instance;

    /**
     * Dates are stored as epoch milliseconds.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                @Override
                public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonPrimitive(src.getTime());
                }
            })
            .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    return new Date(json.getAsLong());
                }
            })
            .create();

    private final Map<String, Object> memory = new HashMap<>();

    public CacheUtils() {
    }

    public static CacheUtils uniqueInstance() {
        if (instance == null) {
            synchronized (CacheUtils.class) {
                if (instance == null) {
                    instance = new CacheUtils();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences store() {
        return NorvanorApplication.getInstance().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the object under its class and stores it; a null object deletes the entry.
     */
    public synchronized void put(Class<?> cls, Object value) {
        if (value == null) {
            memory.remove(cls.getName());
            delete(cls);
            return;
        }
        memory.put(cls.getName(), value);
        try {
            store().edit().putString(cls.getName(), gson.toJson(value)).apply();
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot store " + cls.getName(), e);
        }
    }

    /**
     * The object kept under the class, read from the store on first use; null when there is none.
     */
    public synchronized <T> T get(Class<T> cls) {
        Object value = memory.get(cls.getName());
        if (value == null) {
            value = read(cls);
            if (value != null) {
                memory.put(cls.getName(), value);
            }
        }
        return cls.cast(value);
    }

    /**
     * Reads the stored copy, bypassing memory; null when there is none or it cannot be read.
     */
    public static <T> T read(Class<T> cls) {
        String json = store().getString(cls.getName(), null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read " + cls.getName(), e);
            return null;
        }
    }

    /**
     * Deletes the entry from the app-wide cache and from the store.
     */
    public static void delete(Class<?> cls) {
        CacheUtils cache = uniqueInstance();
        synchronized (cache) {
            cache.memory.remove(cls.getName());
            store().edit().remove(cls.getName()).apply();
        }
    }

    /**
     * Deletes every entry of the app-wide cache and the whole store.
     */
    public static void deleteAll() {
        CacheUtils cache = uniqueInstance();
        synchronized (cache) {
            cache.memory.clear();
            store().edit().clear().apply();
        }
    }

    /**
     * Drops what this instance keeps in memory; the store is left alone.
     */
    public synchronized void clearAll() {
        memory.clear();
    }
}
