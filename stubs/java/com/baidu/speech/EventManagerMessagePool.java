// Stand-in for the Baidu speech SDK (com.baidu.speech, not served by any registry): the SDK's message loop is not
// here, so messages offered to an owner are dropped.
package com.baidu.speech;

import org.json.JSONObject;

public class EventManagerMessagePool {

    public static void offer(EventManager owner, String name, JSONObject params, byte[] data, int offset, int length) {
    }
}
