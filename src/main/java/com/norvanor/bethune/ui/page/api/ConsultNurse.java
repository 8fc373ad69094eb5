package com.norvanor.bethune.ui.page.api;

import android.content.Context;

import com.norvanor.bethune.ui.chat.ChatActivity;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "consultnurse" of NativeApi: opens the chat with the help nurse (companion 1).
 */
public class ConsultNurse implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        ChatActivity.start(context, 1);
        return null;
    }
}
