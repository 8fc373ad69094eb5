/*
 * Listener with separate callbacks for a new RsMessage and a changed one.
 */
package com.norvanor.bethune.listener;

import com.norvanor.bethune.data.model.RsMessage;

public interface OnNewMessageListener {
    void onNewMessage(RsMessage message);
    void onMessageChanged(RsMessage message);
}
