// Stand-in for Baidu speech's Device (not served by any registry; the SDK names the member a): the device id,
// handed on from Settings.Secure.ANDROID_ID.
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.provider.Settings;

public class Device {

    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
