package com.norvanor.bethune.ui.page.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "kvstore" of NativeApi: a page's own store, kept across starts: with "value" it keeps it under "key"; it
 * answers the value kept under "key".
 */
public class KVStore implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        SharedPreferences store = context.getSharedPreferences("page_kvstore", Context.MODE_PRIVATE);
        if (call.has("value")) {
            store.edit().putString(call.getString("key"), call.getString("value")).apply();
        }
        return store.getString(call.getString("key"), null);
    }
}
