package com.norvanor.bethune.ui.page.api;

import android.content.Context;

import com.norvanor.bethune.utils.UIUtils;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "toast" of NativeApi: shows the call's "text" as a toast.
 */
public class Toast implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        UIUtils.showToast(context, call.getString("text"));
        return null;
    }
}
