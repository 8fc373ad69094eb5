// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient, not served by any registry):
// no push service behind it; the registration id is one made on this install and kept in its preferences.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {

    public static String getRegId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        if (!prefs.contains("regId")) {
            prefs.edit().putString("regId", UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("regId", null);
    }
}
