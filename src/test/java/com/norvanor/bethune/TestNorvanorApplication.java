package com.norvanor.bethune;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;
import stubserver.StubServer;

/**
 * The app's Application as Robolectric runs it in tests (Robolectric picks "Test" + the manifest's
 * Application class). Before the app starts it starts the stand-in server (stubs/server) on a free
 * port of 127.0.0.1 and points AppConfig's setting at it, and it makes the io, new-thread and
 * main-thread schedulers run work at once, so a test sees the server's answer on the screen when
 * its click returns.
 */
public class TestNorvanorApplication extends NorvanorApplication {

    public static final StubServer server = StubServer.start(0);

    static {
        System.setProperty("bethune.server", "http://127.0.0.1:" + server.port());
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            @Override
            public Scheduler getIOScheduler() {
                return Schedulers.immediate();
            }

            @Override
            public Scheduler getNewThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
    }
}
