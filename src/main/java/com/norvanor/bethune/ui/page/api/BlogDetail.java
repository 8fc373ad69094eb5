package com.norvanor.bethune.ui.page.api;

import android.content.Context;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.ui.discovery.BlogDetailWebActivity;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "blogdetail" of NativeApi: opens the article page of the post with the call's "sid".
 */
public class BlogDetail implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        BlogDetailWebActivity.startWithTitle(context, AppConfig.pageUrl + "/blog/" + call.getString("sid"),
                call.optString("title"));
        return null;
    }
}
