// Stand-in for the Baidu speech SDK (com.baidu.speech, not served by any registry): a named-command, named-event
// component of the recognizer.
package com.baidu.speech;

public interface EventManager {
    void send(String name, String params, byte[] data, int offset, int length);

    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);
}
