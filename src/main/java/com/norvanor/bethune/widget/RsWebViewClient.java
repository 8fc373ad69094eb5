package com.norvanor.bethune.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the app's article and membership pages. When a page finishes loading the
 * callback learns whether it failed: errorCode is the WebViewClient ERROR_* code (negative) of an
 * error met while loading, or 0.
 */
public class RsWebViewClient extends WebViewClient {

    private Callback callback;
    private int errorCode;

    /**
     * @param context the screen showing the page
     */
    public RsWebViewClient(Context context) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        errorCode = 0;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.errorCode = errorCode;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (callback != null) {
            callback.onPageResult(view, url, errorCode);
        }
    }

    public interface Callback {
        void onPageResult(WebView webView, String url, int errorCode);
    }
}
