package com.norvanor.bethune.ui.page.api;

import android.content.Context;
import android.content.Intent;
import com.norvanor.bethune.ui.DiscoverySurfaceActivity;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "bloglist" of NativeApi: opens the post list of the call's "type" (in the stage "mainType") under "title".
 */
public class BlogList implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        Intent intent = new Intent(context, DiscoverySurfaceActivity.class);
        intent.putExtra("title", call.optString("title"));
        intent.putExtra("DISCOVERY_MAIN_TYPE", call.optInt("mainType"));
        intent.putExtra("DISCOVERY_TYPE", call.getInt("type"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return null;
    }
}
