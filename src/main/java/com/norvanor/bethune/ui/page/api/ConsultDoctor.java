/*
 * Opens a chat with the signed-in user's companion, identified by the companion's id.
 */
package com.norvanor.bethune.ui.page.api;

import android.content.Context;

import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.ui.chat.ChatActivity;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "consultdoctor" of NativeApi: opens the chat with the user's doctor.
 */
public class ConsultDoctor implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        // With no signed-in user or no companion there is nobody to chat with, so the call does
        // nothing and answers null, the same as the success path.
        if (UserManager.getInstance().getUser() == null
                || UserManager.getInstance().getUser().getCompanion() == null) {
            return null;
        }
        ChatActivity.start(context, UserManager.getInstance().getUser().getCompanion().getId().intValue());
        return null;
    }
}
