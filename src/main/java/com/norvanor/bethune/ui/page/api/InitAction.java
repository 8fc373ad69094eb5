package com.norvanor.bethune.ui.page.api;

import android.content.Context;

import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;

import com.melvero.hybridge.HybridgeAction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page call "init" of NativeApi: answers the page with the app's user agent and the signed-in user's id.
 */
public class InitAction implements HybridgeAction {

    @Override
    public Object doAction(Context context, WebView webView, JSONObject call) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("os", "android");
        info.put("userAgent", RsRequestInterceptor.getUserAgent());
        User user = UserManager.getInstance().getUser();
        info.put("userId", user == null ? JSONObject.NULL : user.getId());
        return info;
    }
}
