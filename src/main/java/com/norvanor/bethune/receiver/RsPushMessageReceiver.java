package com.norvanor.bethune.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norvanor.bethune.data.model.RsMessage;
import com.norvanor.bethune.listener.OnNewMessageListener;
import com.norvanor.bethune.service.PullMsgService;

import java.util.ArrayList;
import java.util.List;

/**
 * Push broadcasts of new chat messages: a "message_data" extra holding an RsMessage as JSON is
 * filled (and notified while the app is in the background) as a polled one and, when new, handed
 * to every registered listener. Listeners are static and stay until removeListener.
 */
public class RsPushMessageReceiver extends BroadcastReceiver {

    private static List<OnNewMessageListener> listeners = new ArrayList<OnNewMessageListener>();

    public static void addListener(OnNewMessageListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(OnNewMessageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("message_data");
        if (data == null) {
            return;
        }
        RsMessage message = JSON.parseObject(data, RsMessage.class);
        if (!PullMsgService.fillMessage(context, message)) {
            return;
        }
        for (OnNewMessageListener listener : new ArrayList<>(listeners)) {
            listener.onNewMessage(message);
        }
    }
}
