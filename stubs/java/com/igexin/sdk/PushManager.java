// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager, not served by any registry):
// the members the app calls; no push service behind it.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
