package com.norvanor.bethune;

import android.app.Application;

import com.norvanor.bethune.managers.PageManager;
import com.norvanor.bethune.ucm.UcmManager;

/**
 * The app's Application. Singletons read {@link #getInstance()} when their classes load, so the
 * instance is set before anything else runs.
 */
public class NorvanorApplication extends Application {

    private static NorvanorApplication instance;

    /** Time of the last message pull, set by the pull service. */
    public static long counter;

    public static NorvanorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // remote config: the built-in defaults, the cached copy, then the server's
        UcmManager.getInstance().init(this);
        // the web pages' list (the bundled one, then the server's)
        PageManager.getInstance().checkUpdate();
    }
}
