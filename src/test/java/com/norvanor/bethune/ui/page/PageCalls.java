package com.norvanor.bethune.ui.page;

import android.os.Looper;
import android.webkit.JsPromptResult;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * A page's side of the bridge: a call sent through prompt() to the web view's chrome client, as
 * the page's script sends it, and the answer the page then receives (HybridgeGlobal.onMessage).
 */
public final class PageCalls {

    private static final String ANSWER = "HybridgeGlobal.onMessage(";

    private PageCalls() {
    }

    public static android.webkit.WebView systemView(WebView webView) {
        return (android.webkit.WebView) webView.getView();
    }

    /** Sends the call; gives the answer's "data" (JSONObject.NULL for none), or null if no answer came. */
    public static Object call(WebView webView, String json) throws Exception {
        android.webkit.WebView view = systemView(webView);
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        JsPromptResult result = (JsPromptResult) JsPromptResult.class.getConstructor(receiver).newInstance(
                Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null));
        ReflectionHelpers.setField(shadowOf(view), "lastUrl", null);
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), json, "", result);
        shadowOf(Looper.getMainLooper()).idle();
        String last = shadowOf(view).getLastLoadedUrl();
        if (last == null || !last.contains(ANSWER)) {
            return null;
        }
        JSONObject answer = new JSONObject(last.substring(last.indexOf(ANSWER) + ANSWER.length(), last.lastIndexOf(')')));
        if (!answer.getString("action").equals(new JSONObject(json).getString("action"))) {
            throw new JSONException("answer to another call: " + answer);
        }
        return answer.get("data");
    }
}
