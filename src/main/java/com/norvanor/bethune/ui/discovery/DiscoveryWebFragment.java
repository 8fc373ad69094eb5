/*
 * Hosts a web view that loads the discovery page URL from PageManager and bridges it to native
 * code through Hybridge. onViewCreated configures cookies, settings and clients in setupWebView,
 * gets the broadcaster for this web view and loads the page. onPageLoaded, reached through the web
 * view client's callback, switches between the content and the error view, and clicking the error
 * view reconfigures the web view and reloads the page. Resume and pause, and showing and hiding,
 * fire RESUME or PAUSE through the broadcaster and add or remove this fragment as an observer;
 * update forwards each notification into the page as a JavaScript event or a message. The options
 * menu adds a star action that opens StarredPostsActivity.
 */
package com.norvanor.bethune.ui.discovery;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melvero.hybridge.HybridgeBroadcaster;
import com.melvero.hybridge.HybridgeConst;
import com.melvero.hybridge.HybridgeWebChromeClient;
import com.melvero.hybridge.HybridgeWebViewClient;
import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.managers.PageManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.page.NativeApi;
import com.norvanor.bethune.ui.page.PageWebViewClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryWebFragment extends MVPBaseFragment implements View.OnClickListener, HybridgeWebViewClient.Callback, Observer {

    private PageManager pageManager;
    private HybridgeBroadcaster broadcaster;

    public static final String TAG = DiscoveryWebFragment.class.getSimpleName();
    public static final String CACHED_POSTS_KEY = TAG + ".cached_posts";

    @InjectView(R.id.webView)
    WebView webView;


    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;


    @InjectView(R.id.rl_empty_error)
    RelativeLayout empty_error;

    @InjectView(R.id.web_view_content)
    LinearLayout frame_content;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.discovery_web, container, false);
        ButterKnife.inject(this, rootView);


        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pageManager = PageManager.getInstance();

        setupWebView();
        // The broadcaster is tied to this web view. onResume uses it without a null check, which
        // relies on onViewCreated running before onResume in the fragment lifecycle.
        broadcaster = HybridgeBroadcaster.getInstance(this.webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }

        // The URL is looked up by page name on each load, here and in the retry listener.
        webView.loadUrl(pageManager.getPageUrl("Page_Discovery"));

        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                empty_error.setVisibility(View.GONE);
                // Reruns setupWebView, so cookies are set again and fresh clients replace the old
                // ones before the page reloads.
                setupWebView();
                webView.loadUrl(pageManager.getPageUrl("Page_Discovery"));
            }
        };


        empty_error.setOnClickListener(retry);
    }


    private void setupWebView() {

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Cookies are written for AppConfig.pageUrl before any load, so the page request carries
        // the RsCookieManager cookie plus os=android.
        cookieManager.setCookie(AppConfig.pageUrl, RsCookieManager.getCookie());
        cookieManager.setCookie(AppConfig.pageUrl, "os=android");

        webView.getSettings().setDomStorageEnabled(true);

        // The app cache limit is 1024 * 1024 * 24 = 25,165,824 bytes.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 24);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(-1);

        webView.getSettings().setJavaScriptEnabled(true);
        // The same user agent is set here and also sent as the User-Agent extra header through
        // PageWebViewClient.
        webView.getSettings().setUserAgentString(RsRequestInterceptor.getUserAgent());

        enableHardwareLayer();

        JSONObject extraHeaders = new JSONObject();
        try {
            extraHeaders.put("User-Agent", RsRequestInterceptor.getUserAgent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cast requires the host activity to be an MVPBaseActivity; any other host throws
        // ClassCastException. Registering this fragment as the callback is how onPageLoaded is
        // reached.
        PageWebViewClient pageWebViewClient = new PageWebViewClient(NativeApi.values(), extraHeaders, (MVPBaseActivity) getActivity());
        pageWebViewClient.setCallback(this);
        webView.setWebViewClient(pageWebViewClient);
        // The chrome client gets the progress bar and the same NativeApi set as the view client.
        webView.setWebChromeClient(new HybridgeWebChromeClient(NativeApi.values(), progressBar));

    }

    // Sets the software layer type through reflection when the web view offers it
    private void enableHardwareLayer() {
        Class cls = webView.getClass();

        Method setLayerTypeIfAvailable = null;
        try {
            // getMethod finds only public methods. If the web view class has none by this name and
            // signature, the exception is swallowed and the layer call is skipped.
            setLayerTypeIfAvailable = cls.getMethod("setLayerTypeIfAvailable", int.class, Paint.class);
        } catch (NoSuchMethodException e) {
        }

        if (setLayerTypeIfAvailable != null) {
            try {
                // null is passed as the Paint argument.
                setLayerTypeIfAvailable.invoke(webView, View.LAYER_TYPE_SOFTWARE, null);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    @Override
    public void onDataReceived(Object data) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // broadcaster is set only in onViewCreated, so a hide or show before that is ignored.
        if (broadcaster != null) {
            // Mirrors onPause and onResume: PAUSE is fired before observing stops, and observing
            // starts again before RESUME is fired.
            if (hidden) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("event", HybridgeConst.Event.PAUSE);
                    broadcaster.fireEvent(jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "Problem with JSON object " + e.getMessage());
                }
                broadcaster.deleteObserver(this);
            } else {
                broadcaster.addObserver(this);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("event", HybridgeConst.Event.RESUME);
                    broadcaster.fireEvent(jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "Problem with JSON object " + e.getMessage());
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu before inflating menu_discovery through the
        // activity's inflater.
        menu.clear();

        getActivity().getMenuInflater().inflate(R.menu.menu_discovery, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // Only action_star is handled here; every other item goes to the base class, whose result
        // is returned.
        if (item.getItemId() == R.id.action_star) {
            StarredPostsActivity.start(getActivity());
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page tracking under TAG is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG);

        this.broadcaster.addObserver(this);
        this.broadcaster.addObserver(this);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("event", HybridgeConst.Event.RESUME);
            broadcaster.fireEvent(jsonObject);

        } catch (JSONException e) {
            Log.e(TAG, "Problem with JSON object " + e.getMessage());
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event", HybridgeConst.Event.PAUSE);
            broadcaster.fireEvent(jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, "Problem with JSON object " + e.getMessage());
        }
        // Observing stops until onResume or a show adds this fragment again.
        broadcaster.deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object data) {

        // data must be a JSONObject or this cast throws. If it has an "event" key, that value must
        // be a HybridgeConst.Event object rather than a string, and the whole object goes to
        // fireJavascriptEvent; without that key it is sent as a plain message.
        JSONObject jsonObject = (JSONObject) data;
        if (jsonObject.has("event")) {
            try {
                broadcaster.fireJavascriptEvent(this.webView, (HybridgeConst.Event) jsonObject.get("event"), jsonObject);
            } catch (JSONException e) {
                Log.e(TAG, "Problem with JSON object " + e.getMessage());
            }
        } else {
            broadcaster.fireMessage(this.webView, jsonObject);
        }
    }


    // Shows the error view for a negative code, otherwise the web content
    @Override
    public void onPageLoaded(WebView view, String url, int errorCode) {
        // frame_content is null while the views are not bound, and then the callback changes
        // nothing; on success the web view itself is also made visible.
        if (frame_content != null) {
            if (errorCode < 0) {

                empty_error.setVisibility(View.VISIBLE);
                frame_content.setVisibility(View.GONE);

            } else {
                frame_content.setVisibility(View.VISIBLE);
                empty_error.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }


    }


}
