// Stand-in for OneAPM's instrumentation wrapper (com.blueware.agent.android.instrumentation, not served by any
// registry): hands on to org.json.JSONObject.
package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
