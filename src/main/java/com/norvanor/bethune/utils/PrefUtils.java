/*
 * Stores and reads typed key/value pairs in one private SharedPreferences file named after this
 * class's canonical name. The file is opened when the class loads, through
 * NorvanorApplication.getInstance(), so that instance must exist before first use. put and get
 * pick the setter or getter from the runtime type of the value or default.
 */
package com.norvanor.bethune.utils;

import android.app.Application;
import android.content.SharedPreferences;

import com.norvanor.bethune.NorvanorApplication;

/**
 * 简单的SharedPreferences的工具类
 */
public class PrefUtils {
    public static final String LOG_TAG = PrefUtils.class.getSimpleName();
    /**
     * Every method here shares this object and writes through edit() and apply(), which update the
     * in-memory copy at once and write to disk in the background.
     */
    public static SharedPreferences preferences = NorvanorApplication.getInstance().
            getSharedPreferences(PrefUtils.class.getCanonicalName(), Application.MODE_PRIVATE);

    /**
     * 存储KEY VALUE 键值对，支持Integer, Float, Boolean, String, Long类型存储
     *
     * @param key
     * @param obj
     */
    public static void put(String key, Object obj) {
        SharedPreferences.Editor editor = preferences.edit();

        // Only Integer, Float, Boolean, String and Long are stored; null or any other type falls
        // through every branch and apply() commits an empty edit.
        if ((obj instanceof Integer)) {
            editor.putInt(key, ((Integer) obj).intValue());
        } else if ((obj instanceof Float)) {
            editor.putFloat(key, ((Float) obj).floatValue());
        } else if ((obj instanceof Boolean)) {
            editor.putBoolean(key, ((Boolean) obj).booleanValue());
        } else if ((obj instanceof String)) {
            editor.putString(key, (String) obj);
        } else if ((obj instanceof Long)) {
            editor.putLong(key, ((Long) obj).longValue());
        }
        editor.apply();
    }

    /**
     * 获取值
     *
     * @param key      键名字
     * @param defValue 默认值
     * @return 返回存储的数值
     */
    public static Object get(String key, Object defValue) {
        // The default's type chooses the getter, so get("k", 0) reads an int and get("k", "") a
        // string; a null or other default comes back unchanged. A key saved under another type
        // makes SharedPreferences throw ClassCastException.
        Object value = defValue;
        if ((defValue instanceof Integer)) {
            value = Integer.valueOf(preferences.getInt(key, ((Integer) defValue).intValue()));
        } else if ((defValue instanceof Float)) {
            value = Float.valueOf(preferences.getFloat(key, ((Float) defValue).floatValue()));
        } else if ((defValue instanceof Boolean)) {
            value = Boolean.valueOf(preferences.getBoolean(key, ((Boolean) defValue).booleanValue()));
        } else if ((defValue instanceof String)) {
            value = preferences.getString(key, (String) defValue);
        } else if ((defValue instanceof Long)) {
            value = Long.valueOf(preferences.getLong(key, ((Long) defValue).longValue()));
        }
        return value;
    }

    public static void clear2() {
        preferences.edit().clear().apply();
    }

    /**
     * 存储 KEY VALUE 值
     *
     * @param key
     * @param value
     */
    public static void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * 获取值
     *
     * @param key 键名字
     * @param def 默认值
     * @return 返回值
     */
    public static int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public static void removeAchieveEditState(int achieveId) {
        String achieveStr = get("key_achive_edit_state", "").toString();
        // replace removes every occurrence of the id's digits anywhere in the text, e.g. id 5
        // turns "5,7" into ",7".
        achieveStr = achieveStr.replace(String.valueOf(achieveId), "");
        put("key_achive_edit_state", achieveStr);
    }
}
