/*
 * Adapts an Android Handler to a callback interface: each message the handler's Looper delivers is
 * forwarded to the callback given at construction.
 */
package com.norvanor.bethune.listener;

import android.os.Handler;
import android.os.Message;

/**
 * A handler that support observer
 */
public class OnNewMessageHandler extends Handler {
    private OnNewMessageCallback callback;

    public OnNewMessageHandler(OnNewMessageCallback cb) {
        callback = cb;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // With a null callback, messages are accepted and silently dropped.
        if (this.callback != null) {
            callback.onNewMessage(msg);
        }
    }

    public interface OnNewMessageCallback {
        void onNewMessage(Message msg);
    }
}
