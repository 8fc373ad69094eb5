package com.norvanor.bethune.ui.page.api;

import android.content.Context;

import com.norvanor.bethune.ui.page.PageViewActivity;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "activitypage" of NativeApi: opens the page at the call's "url" in a new page screen, under "title".
 */
public class ActivityPage implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        PageViewActivity.start(context, call.getString("url"), call.has("title") ? call.getString("title") : null);
        return null;
    }
}
