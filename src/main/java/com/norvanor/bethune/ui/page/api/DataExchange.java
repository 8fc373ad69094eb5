package com.norvanor.bethune.ui.page.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "dataExchange" of NativeApi: hands data from one page to another while the app runs: with "data" it keeps it under
 * "key"; without, it answers what is kept under "key" and lets it go.
 */
public class DataExchange implements HybridgeAction {

    private static final Map<String, Object> EXCHANGE = new HashMap<>();

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        if (call.has("data")) {
            EXCHANGE.put(call.getString("key"), call.get("data"));
            return null;
        }
        return EXCHANGE.remove(call.getString("key"));
    }
}
