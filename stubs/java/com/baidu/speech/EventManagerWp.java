// Stand-in for the Baidu speech SDK (com.baidu.speech, not served by any registry): the wake-up word detector
// ("wp") without its native engine; it takes no commands and sends no events.
package com.baidu.speech;

import android.content.Context;

public class EventManagerWp implements EventManager {

    public EventManagerWp(Context context) {
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
    }

    @Override
    public void registerListener(EventListener listener) {
    }

    @Override
    public void unregisterListener(EventListener listener) {
    }
}
