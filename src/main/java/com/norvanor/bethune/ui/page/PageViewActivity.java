/*
 * Shows a web page in a web view and connects it to native code through the hybridge broadcaster.
 * The static start methods put the URL, title, cache flag and caller tag into the intent. onCreate
 * reads them, configures the web view, schedules a five-second load timeout and loads the URL with
 * a signed header. Page events go out on resume, pause and back presses, and native messages come
 * in through update, which forwards them to the page. A timeout or a failed load swaps the content
 * for an error view that reloads when tapped.
 */
package com.norvanor.bethune.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.melvero.hybridge.HybridgeBroadcaster;
import com.melvero.hybridge.HybridgeConst;
import com.melvero.hybridge.HybridgeWebViewClient;
import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.R;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.page.presenters.HybridgePresenter;
import com.norvanor.bethune.ui.page.views.HybridgeView;
import com.norvanor.bethune.utils.AppTool;
import com.norvanor.bethune.utils.ExecutorUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a web page and relays events between the page and native code via hybridge.
 */
public class PageViewActivity extends MVPBaseActivity implements HybridgeWebViewClient.Callback ,HybridgeView, Observer {

    /**
     * Used as the log tag and as the analytics page name.
     */
    public static final String TAG = PageViewActivity.class.getSimpleName();


    /**
     * uploadMessage is set by PageWebChromeClient.openFileChooser. Both callbacks are answered
     * once in onActivityResult and then cleared.
     */
    protected ValueCallback<Uri> uploadMessage;
    protected ValueCallback<Uri[]> filePathCallback;

    @InjectView(R.id.webView)
    WebView webView;

    @InjectView(R.id.page_progress_bar)
     ProgressBar progressBar;

    @InjectView(R.id.close_page_btn)
    Button closeBtn;

    @InjectView(R.id.web_view_content)
    LinearLayout web_content;

    @InjectView(R.id.rl_empty_error)
    RelativeLayout rlEmptyError;

    /**
     * Image URLs returned from a started activity. They are kept until onResume sends them to the
     * page as an UPLOAD_IMAGE event, then reset to null so they are sent only once.
     */
    private JSONArray pendingImageUrls;

    private HybridgeBroadcaster broadcaster;

    private String url;
    private String from;
    /**
     * Handle of the scheduled timeout; it is cancelled when the page reports that it has loaded.
     */
    private ScheduledFuture timeoutFuture;
    /**
     * Set by the timeout task when it shows the error view, and read in onPageLoaded. It is
     * volatile because the timer task and the web view callbacks share it.
     */
    private volatile boolean timedOut = false;


    /**
     * Holds the "sign" header computed in onCreate, which is reused when the error view triggers a
     * reload.
     */
    private Map<String,String> extraHeaders = new HashMap<>();

    /**
     * Runs five seconds after each load starts and checks progress on the UI thread. Below 100, it
     * hides the content, shows the error view and sets timedOut, so the late onPageLoaded is
     * ignored.
     */
    protected final TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
	        try {
		        PageViewActivity.this.runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
				        if (webView.getProgress() < 100) {
					        Log.d("PageViewActivity", "timeout...........");
					        timedOut = true;
					        web_content.setVisibility(View.GONE);
					        rlEmptyError.setVisibility(View.VISIBLE);
				        }
			        }
		        });
	        } catch (Exception e) {
		        e.printStackTrace();
	        }
        }
    };

    /**
     * Defaults to using the cache; only startWithCache and startWithCacheAndFrom put KEY_CACHE to
     * change it.
     */
    private boolean useCache = true;

	@Override
	public MVPPresenter createPresenter() {
		return newHybridgePresenter();
	}

    /**
     * FLAG_ACTIVITY_NEW_TASK lets these helpers start the activity from a context that is not an
     * activity.
     */
    public static void start(Context context, String url, String title) {
        Intent i = new Intent(context, PageViewActivity.class);
        i.putExtra("KEY_URL", url);
	    i.putExtra("KEY_TITLE", title);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

	/**
	 * KEY_FROM changes back handling: "Form" sends a GO_BACK event to the page, and
	 * "selfDiagnosis" closes the activity.
	 */
	public static void startWithFrom(Context context, String url, String title , String from) {
		Intent i = new Intent(context, PageViewActivity.class);
		i.putExtra("KEY_URL", url);
		i.putExtra("KEY_TITLE", title);
		i.putExtra("KEY_FROM", from);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

    public static void startWithCache(Context context, String url, String title, boolean useCache) {
        Intent i = new Intent(context, PageViewActivity.class);
        i.putExtra("KEY_URL", url);
		i.putExtra("KEY_TITLE", title);
        i.putExtra("KEY_CACHE", useCache);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

	public static void startWithCacheAndFrom(Context context, String url, String title, boolean useCache , String from) {
		Intent i = new Intent(context, PageViewActivity.class);
		i.putExtra("KEY_URL", url);
		i.putExtra("KEY_TITLE", title);
		i.putExtra("KEY_CACHE", useCache);
		i.putExtra("KEY_FROM", from);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

    @SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pageview);
        url = getIntent().getStringExtra("KEY_URL");
	    from = getIntent().getStringExtra("KEY_FROM");
        useCache = getIntent().getBooleanExtra("KEY_CACHE", true);
	    // A missing title falls back to a default, and a from value of "Form" then replaces either
	    // one.
	    String title = getIntent().getStringExtra("KEY_TITLE");
	    if (title != null) {
		    setTitle(title);
	    } else {
		    setTitle("健康助手");
	    }
	    if(!TextUtils.isEmpty(from) && from.equals("Form")){
		    setTitle("上一项");
	    }
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs before loadUrl so the cookies, cache mode, user agent and clients are in place for
        // the first request.
        configureWebView();
        broadcaster = HybridgeBroadcaster.getInstance(webView);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// The timer is started before loadUrl, so a page that never finishes still falls back to
		// the error view.
		timeoutFuture = ExecutorUtils.schedule(timeoutTask, 5 * 1000);
	    // Retry path: clears the timeout flag, restores the content, reapplies the configuration,
	    // reloads with the same signed headers, clears the web view's back history and restarts
	    // the timer.
	    rlEmptyError.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
		        timedOut = false;
		        web_content.setVisibility(View.VISIBLE);
		        rlEmptyError.setVisibility(View.GONE);
		        configureWebView();
		        webView.loadUrl(url, extraHeaders);
		        webView.clearHistory();
		        timeoutFuture = ExecutorUtils.schedule(timeoutTask, 5 * 1000);
	        }
        });
	    String md5UrlPath = url.substring(url.indexOf("//")+2 , url.length());
	    extraHeaders.put("sign",AppTool.getMD5String(NorvanorApplication.getInstance(), md5UrlPath));
	    webView.loadUrl(url,extraHeaders);
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
        // The app's session cookie is copied to the page host, the API host and one fixed host,
        // and the page host also gets "os=android".
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
	    cookieManager.setCookie(AppConfig.pageUrl,RsCookieManager.getCookie());
	    cookieManager.setCookie(AppConfig.baseUrl,RsCookieManager.getCookie());
	    cookieManager.setCookie("www.app-host.example",RsCookieManager.getCookie());
	    cookieManager.setCookie(AppConfig.pageUrl,"os=android");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 1024*1024*24 = 25,165,824 bytes, or 24 MiB, of application cache.
        webView.getSettings().setAppCacheMaxSize(1024*1024*24);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // With caching on, cached resources are used whenever present, even if stale; otherwise
        // normal HTTP cache rules apply.
        if (useCache) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

	    webView.getSettings().setUserAgentString(RsRequestInterceptor.getUserAgent());
        applySoftwareLayer();
        // The same user agent is also passed to the page client as extra JSON data.
        JSONObject ext = new JSONObject();
        try {
            ext.put("User-Agent", RsRequestInterceptor.getUserAgent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The web view client reports page completion back through onPageLoaded. The chrome client
        // drives progressBar and routes file chooser requests to this activity.
        webView.setWebViewClient(new PageWebViewClient<>(NativeApi.values(), ext ,this).setCallback((HybridgeWebViewClient.Callback) this));
        webView.setWebChromeClient(new PageWebChromeClient(NativeApi.values() , this , progressBar));
    }

    /**
     * Calls setLayerTypeIfAvailable by reflection to request software rendering; when the web view
     * class has no such method, the default layer type is kept.
     */
    private void applySoftwareLayer() {
        try {
            Method m = webView.getClass().getMethod("setLayerTypeIfAvailable", Integer.TYPE, Paint.class);
            m.invoke(webView, View.LAYER_TYPE_SOFTWARE, null);
        } catch (NoSuchMethodException e) {
            // the web view does not offer this method
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	    MobclickAgent.onPageStart(TAG);
	    try {
		    // The observer is registered before RESUME fires and removed in onPause, so native
		    // messages reach update only between resume and pause.
		    broadcaster.addObserver(this);
		    JSONObject event = new JSONObject();
		    event.put("event", HybridgeConst.Event.RESUME);
		    broadcaster.fireEvent(event);
	    } catch (JSONException e) {
		    Log.e(TAG, "Problem with JSON object " + e.getMessage());
	    } catch (Exception e) {
	    }

	    JSONObject myResult = new JSONObject();
	    try {
		    // onActivityResult runs before onResume, so image URLs from a returning activity are
		    // sent here straight after it closes.
		    if (pendingImageUrls != null) {
			    myResult.put("imageUrls", pendingImageUrls);
			    pendingImageUrls = null;
			    myResult.put("event", HybridgeConst.Event.UPLOAD_IMAGE);
			    broadcaster.fireEvent(myResult);
		    }
	    } catch (JSONException e) {
		    Log.e(TAG, "Problem with JSON object " + e.getMessage());
	    }
    }



    @Override
    protected void onPause() {
        super.onPause();
	    MobclickAgent.onPause(this);
	    MobclickAgent.onPageEnd(TAG);
        if (null != broadcaster) {
            JSONObject event = new JSONObject();
            try {
                event.put("event", HybridgeConst.Event.PAUSE);
                broadcaster.fireEvent(event);
            } catch (JSONException e) {
                Log.e(TAG, "Problem with JSON object " + e.getMessage());
            } catch (Exception e) {

            }
            // Pairs with addObserver in onResume.
            broadcaster.deleteObserver(this);
        }
    }

    /**
     * super is not called, so no view state is saved; a recreated activity rebuilds everything
     * from its intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

	@Override public void finish() {

        // Hides the keyboard on every exit path, including the close button.
        hideSoftKeyboard();
		super.finish();
	}

	@Override
	public void onBackPressed() {

		// With no caller tag, back steps through the web history first and leaves only when there
		// is none. A from value other than "Form" or "selfDiagnosis" leaves the back press without
		// effect.
		if (TextUtils.isEmpty(from)){
			if (webView.canGoBack()) {
				webView.goBack();
			Log.e("pageTest","go  back webView.goBack();");
			}else{
				super.onBackPressed();
			}
		}else{
			if(from.equals("Form")){
				JSONObject event = new JSONObject();
				try {
					// The page receives GO_BACK and decides what to do; the activity stays open.
					event.put("event", HybridgeConst.Event.GO_BACK);
					broadcaster.fireEvent(event);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(from.equals("selfDiagnosis")){
                finish();
            }
		}
	}

	public HybridgePresenter newHybridgePresenter() {
		return new HybridgePresenter();
	}


	@Override
	public void showData(Object data) {

	}

	@Override public void showLoading(boolean pullToRefresh) {

	}

	/**
	 * Called by the broadcaster with objects posted by native handlers; data must be a JSONObject.
	 * When an "event" key is present, its value is cast to HybridgeConst.Event and sent as a
	 * JavaScript event; anything else goes to the page as a plain message.
	 */
	@Override
	public void update(Observable observable, Object data) {
		JSONObject jsonObj = (JSONObject) data;
		if (jsonObj != null) {
			if(jsonObj.has("event")){
				try {
					broadcaster.fireJavascriptEvent(webView, (HybridgeConst.Event) jsonObj.get("event"), jsonObj);
				} catch (JSONException e) {
					Log.e(TAG, "Problem with JSON object " + e.getMessage());
				}
			}else{
				broadcaster.fireMessage(webView, jsonObj);
			}
		}
	}

    /**
     * If the timeout already fired, this only clears the flag, and the error view stays until it
     * is tapped. Otherwise it cancels the timer, then shows the error view for a negative
     * errorCode and the content for any other value.
     */
    @Override
    public void onPageLoaded(WebView view, String url, int errorCode) {
	    if (timedOut) {
		    timedOut = false;
	    } else {
		    timeoutFuture.cancel(true);
		    if (errorCode < 0) {
			    rlEmptyError.setVisibility(View.VISIBLE);
			    web_content.setVisibility(View.GONE);
			    webView.stopLoading();
		    } else {
			    web_content.setVisibility(View.VISIBLE);
			    rlEmptyError.setVisibility(View.GONE);
			    webView.setVisibility(View.VISIBLE);
		    }
	    }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
        // Only the file chooser result is handled; any other request code is ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                if (filePathCallback != null) {
                    // The picked file's Uri goes to whichever callback the page registered.
                    Uri result = intent == null ? null : intent.getData();
                    filePathCallback.onReceiveValue(new Uri[]{result});
                    filePathCallback = null;
                }
                if (uploadMessage != null) {
                    Uri result = intent == null ? null : intent.getData();
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }

				// The returned intent may also carry a "data" JSON string. Its "imageUrls" array
				// is copied from fastjson into an org.json array for onResume, and a copy error is
				// printed, keeping the entries copied so far.
				String callbackData = intent.getStringExtra("data");
				if (!StringUtils.isEmpty(callbackData)) {
					com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(callbackData);
					if (jsonObj.containsKey("imageUrls")) {
						com.alibaba.fastjson.JSONArray callbackImageUrls = jsonObj.getJSONArray("imageUrls");
						pendingImageUrls = new JSONArray();
						try {
							for (int i=0; i<callbackImageUrls.size(); i++) {
								pendingImageUrls.put(i, callbackImageUrls.get(i));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
            } else {
                // On cancel or an empty result, the callbacks get null, which releases the page's
                // file input so it can be used again.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        }
    }

}
