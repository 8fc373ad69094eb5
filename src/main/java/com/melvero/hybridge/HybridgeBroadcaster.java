package com.melvero.hybridge;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;
import java.util.Observable;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One broadcaster per web view. Native observers receive the JSON objects fired with fireEvent;
 * initJs, fireJavascriptEvent and fireMessage pass data into the page's HybridgeGlobal object.
 */
public class HybridgeBroadcaster extends Observable {

    private static final Map<WebView, HybridgeBroadcaster> instances = new WeakHashMap<>();

    public static synchronized HybridgeBroadcaster getInstance(WebView webView) {
        HybridgeBroadcaster broadcaster = instances.get(webView);
        if (broadcaster == null) {
            broadcaster = new HybridgeBroadcaster();
            instances.put(webView, broadcaster);
        }
        return broadcaster;
    }

    /** Tells the page which actions and events the native side has, and the options. */
    public void initJs(WebView webView, JSONArray actions, JSONArray events, JSONObject options) {
        runJs(webView, "window.HybridgeGlobal = window.HybridgeGlobal || {};"
                + "HybridgeGlobal.actions = " + actions + ";"
                + "HybridgeGlobal.events = " + events + ";"
                + "HybridgeGlobal.options = " + options + ";"
                + "HybridgeGlobal.ready && HybridgeGlobal.ready();");
    }

    /** Hands the data to every native observer. */
    public void fireEvent(JSONObject data) {
        setChanged();
        notifyObservers(data);
    }

    public void fireJavascriptEvent(WebView webView, HybridgeConst.Event event, JSONObject data) {
        runJs(webView, "window.HybridgeGlobal && HybridgeGlobal.fireEvent && HybridgeGlobal.fireEvent(\""
                + event.getJsName() + "\", " + data + ");");
    }

    public void fireMessage(WebView webView, JSONObject data) {
        runJs(webView, "window.HybridgeGlobal && HybridgeGlobal.onMessage && HybridgeGlobal.onMessage(" + data + ");");
    }

    private void runJs(WebView webView, String js) {
        webView.loadUrl("javascript:" + js);
    }
}
