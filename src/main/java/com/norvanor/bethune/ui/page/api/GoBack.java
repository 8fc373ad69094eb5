package com.norvanor.bethune.ui.page.api;

import android.content.Context;
import android.app.Activity;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "goback" of NativeApi: the web view goes back a page; on its first page the screen closes.
 */
public class GoBack implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ((Activity) context).finish();
        }
        return null;
    }
}
