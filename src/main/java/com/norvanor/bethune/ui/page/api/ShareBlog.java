package com.norvanor.bethune.ui.page.api;

import android.content.Context;

import com.norvanor.bethune.ui.ShareListActivity;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "shareblog" of NativeApi: shares a post ("imageUrl", "title", "content", "url") through the share list.
 */
public class ShareBlog implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        ShareListActivity.launchNewTask(context, call.optString("imageUrl"), call.optString("title"),
                call.optString("content"), call.getString("url"));
        return null;
    }
}
