/*
 * Gives shared read access to the notification settings in the private "SettingStore" preferences
 * file through one lazily created instance. A setting that was never written reads as voice on and
 * vibration off.
 */
package com.norvanor.bethune.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvanor.bethune.NorvanorApplication;

public class ConfigManager {

    private static volatile ConfigManager configManager;

    private SharedPreferences mSettingStore;

    public ConfigManager() {
        mSettingStore = NorvanorApplication.getInstance().getSharedPreferences
                ("SettingStore", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field means only one instance is built, even when
     * several threads make the first call at once.
     */
    public static ConfigManager uniqueInstance() {
        if (null == configManager) {
            synchronized (ConfigManager.class) {
                if (null == configManager) {
                    configManager = new ConfigManager();
                }
            }
        }
        return configManager;
    }

    public boolean isNotifyVoice() {
        return mSettingStore.getBoolean("notify_voice", true);
    }

    public boolean isNotifyVibration() {
        return mSettingStore.getBoolean("notify_vibration", false);
    }
}
