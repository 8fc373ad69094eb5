package com.norvanor.bethune.ui.page.api;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "onevent" of NativeApi: counts the analytics event the call's "name" names.
 */
public class OnEvent implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        MobclickAgent.onEvent(context, call.getString("name"));
        return null;
    }
}
