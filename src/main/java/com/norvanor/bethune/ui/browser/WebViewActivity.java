/*
 * Shows a web page whose URL and title arrive as intent extras. start puts both under private keys
 * and adds FLAG_ACTIVITY_NEW_TASK; onCreate reads them back, enables JavaScript and DOM storage,
 * sets the app's user agent and loads the URL.
 */
package com.norvanor.bethune.ui.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;

/**
 * Shows a plain web page (help pages, articles) with the given title; links open in the same view.
 */
public class WebViewActivity extends MVPBaseActivity {

    private static final String KEY_URL = "KEY_URL";
    private static final String KEY_TITLE = "KEY_TITLE";

    /**
     * Because FLAG_ACTIVITY_NEW_TASK is added every time, a non-activity Context such as the
     * application can start this screen.
     */
    public static void start(Context context, String url, String title) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra(KEY_URL, url);
        i.putExtra(KEY_TITLE, title);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        WebView webView = (WebView) findViewById(R.id.browser_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Pages get the same user agent string as RsRequestInterceptor supplies.
        webView.getSettings().setUserAgentString(RsRequestInterceptor.getUserAgent());
        // Setting a plain WebViewClient keeps clicked links inside this WebView instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }
}
