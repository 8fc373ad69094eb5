package com.melvero.hybridge;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the class a JsAction names does when a page calls that action.
 */
public interface HybridgeAction {

    /**
     * Runs the page's call (the JSON object it sent, "action" among its keys) in the screen that
     * shows the web view, and gives what the page is answered with (null for nothing).
     */
    Object doAction(Context context, WebView webView, JSONObject call) throws JSONException;
}
