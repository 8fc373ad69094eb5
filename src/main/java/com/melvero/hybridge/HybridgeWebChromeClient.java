package com.melvero.hybridge;

import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the page's load progress and takes the page's calls: the page sends a JSON object with an
 * "action" (one of the JsAction names) through prompt(), and it is handed to the observers of the
 * web view's HybridgeBroadcaster. Other prompts are left to the default handling.
 */
public class HybridgeWebChromeClient extends WebChromeClient {

    private final Set<String> actions = new HashSet<>();
    private final ProgressBar progressBar;

    public HybridgeWebChromeClient(JsAction[] actions, ProgressBar progressBar) {
        for (JsAction action : actions) {
            this.actions.add(action.toString().toLowerCase(Locale.US));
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
        if (!actions.contains(call.optString("action").toLowerCase(Locale.US))) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        HybridgeBroadcaster.getInstance(view).fireEvent(call);
        result.confirm();
        return true;
    }
}
