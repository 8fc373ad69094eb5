/*
 * Posts the new-chat-message notice through one lazily created instance that holds the application
 * context. showNotification builds an intent for the app's launcher screen and sets the title,
 * text and tap action. The sound and vibration defaults come from ConfigManager. Each call looks
 * up the system NotificationManager afresh.
 */
package com.norvanor.bethune.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.R;
import com.norvanor.bethune.config.ConfigManager;
import com.norvanor.bethune.data.model.RsMessage;

/**
 * Shows the status-bar notice of new chat messages under one id (0), so a later message replaces
 * it and cancelNotification(0) hides it.
 */
public class RsNotificationManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RsNotificationManager instance;
    /**
     * Taken once, at construction, from NorvanorApplication.getInstance(), so the manager holds
     * the application rather than any screen.
     */
    private final Context context = NorvanorApplication.getInstance();

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized RsNotificationManager getInstance() {
        if (instance == null) {
            instance = new RsNotificationManager();
        }
        return instance;
    }

    public void showNotification(RsMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notice share one PendingIntent,
        // refreshed with the latest launch intent.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_new_message))
                .setContentIntent(pending)
                .setAutoCancel(true);
        // the settings screen's sound and vibration toggles
        ConfigManager config = ConfigManager.uniqueInstance();
        // The flags are ORed together: sound on and vibration off gives DEFAULT_SOUND | 0, that is
        // DEFAULT_SOUND; both off gives 0, so the notice neither sounds nor vibrates.
        builder.setDefaults((config.isNotifyVoice() ? Notification.DEFAULT_SOUND : 0)
                | (config.isNotifyVibration() ? Notification.DEFAULT_VIBRATE : 0));
        // Posting again under the fixed id 0 replaces any notice still showing.
        getManager().notify(0, builder.build());
    }

    public void cancelNotification(int id) {
        getManager().cancel(id);
    }

    private NotificationManager getManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
