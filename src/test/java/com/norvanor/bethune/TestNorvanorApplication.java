package com.norvanor.bethune;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import com.norvanor.bethune.data.controller.MessageController;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.managers.PageManager;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.managers.UserSummaryManager;
import com.norvanor.bethune.msg.MqttConnection;
import com.norvanor.bethune.push.RsNotificationManager;
import com.norvanor.bethune.receiver.RsPushMessageReceiver;
import com.norvanor.bethune.service.PullMsgService;
import com.norvanor.bethune.ucm.UcmManager;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.PrefUtils;
import com.norvanor.bethune.utils.RxBus;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Application as Robolectric runs it in tests (Robolectric picks "Test" + the manifest's
 * Application class). Before the app starts it starts the stand-in server (stubs/server) on a free
 * port of 127.0.0.1 and points AppConfig's setting at it. It makes the io, new-thread and
 * AsyncTask-pool schedulers run work at once; the answer then reaches the screen through the main
 * looper as on Android, so a test idles the main looper after a click to see it. It hands the
 * chat's MQTT client the binder of a real MqttService.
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

    }

    /**
     * Each test starts the app anew, as a new process would (newProcess). Robolectric starts no service for bindService: the
     * chat's MQTT client binds to a real MqttService, created here, as Android would hand it its
     * binder.
     */
    @Override
    public void onCreate() {
        newProcess();
        MqttService mqttService = Robolectric.setupService(MqttService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MqttService.class),
                mqttService.onBind(new Intent(this, MqttService.class)));
        super.onCreate();
    }

    /**
     * What a new process of the app starts without: the previous test's screens in the static
     * stack, its MQTT connection, and the process-wide singletons, which hold that test's
     * application, database, preferences and listeners.
     */
    private void newProcess() {
        MVPBaseActivity.activityStack.clear();
        // the previous test's MQTT connection ends with its process
        if (MqttConnection.getInstance() != null) {
            MqttConnection.getInstance().close();
        }
        try {
            setStatic(NorvanorApplication.class, "instance", this);
            // the presenters' Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR) runs work at once too
            setStatic(AsyncTask.class, "THREAD_POOL_EXECUTOR", (Executor) Runnable::run);
            // and so does the support loaders' pool (AsyncTaskLoader, e.g. the chat's history)
            setStatic(Class.forName("android.support.v4.content.ModernAsyncTask"), "THREAD_POOL_EXECUTOR",
                    (Executor) Runnable::run);
            for (Class<?> singleton : new Class<?>[]{UserManager.class, UserSummaryManager.class, PageManager.class,
                    RsSqliteOpenHelper.class, MqttConnection.class, CacheUtils.class, RxBus.class, UcmManager.class}) {
                setStatic(singleton, "instance", null);
            }
            setStatic(UserManager.class, "currentUser", null);
            setStatic(com.norvanor.bethune.config.ConfigManager.class, "configManager", null);
            setStatic(MessageController.class, "messageController", null);
            setStatic(MessageController.class, "isMessageTokenUploaded", null);
            setStatic(RsNotificationManager.class, "instance", null);
            // and the chat screens that listened for new messages
            setStatic(RsPushMessageReceiver.class, "listeners", new ArrayList<>());
            setStatic(PullMsgService.class, "newMessageListener", null);
            setStatic(UserManager.class, "settingStore", getSharedPreferences("SettingStore", MODE_PRIVATE));
            setStatic(PrefUtils.class, "preferences", getSharedPreferences(PrefUtils.class.getCanonicalName(), MODE_PRIVATE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
