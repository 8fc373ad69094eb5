// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient, not served by any registry):
// no push service behind it, so the device never holds a registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static String getRegId(Context context) {
        return null;
    }
}
