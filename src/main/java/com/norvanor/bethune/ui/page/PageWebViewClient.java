package com.norvanor.bethune.ui.page;

import android.app.Activity;

import com.melvero.hybridge.HybridgeWebViewClient;
import com.melvero.hybridge.JsAction;

import org.json.JSONObject;

/**
 * The app's hybridge web view client, bound to the activity that shows the page.
 */
public class PageWebViewClient<A extends Activity> extends HybridgeWebViewClient {

    public PageWebViewClient(JsAction[] actions, JSONObject options, A activity) {
        super(actions, options, activity);
    }
}
