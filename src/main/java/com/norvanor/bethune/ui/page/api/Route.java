package com.norvanor.bethune.ui.page.api;

import android.content.Context;

import com.norvanor.bethune.ui.MainActivity;
import com.norvanor.bethune.ui.discovery.StarredPostsActivity;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "route" of NativeApi: opens the native screen the call's "page" names: "main" (at its "tab") or
 * "starred"; answers whether it knew the page.
 */
public class Route implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        String page = call.getString("page");
        if ("main".equals(page)) {
            MainActivity.startWithTab(context, call.optInt("tab", 0));
        } else if ("starred".equals(page)) {
            StarredPostsActivity.start(context);
        } else {
            return false;
        }
        return true;
    }
}
