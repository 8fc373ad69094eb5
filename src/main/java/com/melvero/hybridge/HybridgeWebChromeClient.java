package com.melvero.hybridge;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the page's load progress and takes the page's calls: the page sends a JSON object with an
 * "action" (one of the JsAction names) through prompt(); the action's class (a HybridgeAction) runs
 * it, and its answer, {"action", "data"}, is handed to the observers of the web view's
 * HybridgeBroadcaster, which pass it on to the page. Other prompts are left to the default handling.
 */
public class HybridgeWebChromeClient extends WebChromeClient {

    private final Map<String, JsAction> actions = new HashMap<>();
    private final ProgressBar progressBar;

    public HybridgeWebChromeClient(JsAction[] actions, ProgressBar progressBar) {
        for (JsAction action : actions) {
            this.actions.put(action.toString().toLowerCase(Locale.US), action);
        }
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        JsAction action = actions.get(call.optString("action").toLowerCase(Locale.US));
        if (action == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        result.confirm();
        try {
            Object data = ((HybridgeAction) action.getActionClass().newInstance()).doAction(view.getContext(), view, call);
            JSONObject answer = new JSONObject();
            answer.put("action", call.getString("action"));
            answer.put("data", data == null ? JSONObject.NULL : data);
            HybridgeBroadcaster.getInstance(view).fireEvent(answer);
        } catch (JSONException | ReflectiveOperationException e) {
            Log.e("HybridgeWebChromeClient", "action " + call.optString("action") + " failed", e);
        }
        return true;
    }
}
