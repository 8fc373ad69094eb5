package com.norvanor.bethune.ui.bootup;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Navigates from the splash screen when its delayed message arrives: 1000 (SHOW_MAIN) enters the
 * main screen, 1001 (SHOW_FIRST) the first-launch path.
 */
class SplashHandler extends Handler {

    private final WeakReference<SplashActivity> activity;

    SplashHandler(SplashActivity activity) {
        this.activity = new WeakReference<SplashActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SplashActivity splash = activity.get();
        if (splash == null || splash.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1000:
                splash.enterMain();
                break;
            case 1001:
                splash.enterMainDelayed();
                break;
        }
    }
}
