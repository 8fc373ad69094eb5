package com.norvanor.bethune.ui.page.api;

import android.content.Context;
import android.app.Activity;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "close" of NativeApi: closes the screen that shows the page.
 */
public class Close implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        ((Activity) context).finish();
        return null;
    }
}
