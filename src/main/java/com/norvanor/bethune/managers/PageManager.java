/*
 * Keeps the hybrid web pages available locally and resolves page keys to URLs. extractLocalPages
 * copies bundled page scripts from assets into the HybridgeWebViewClient cache, skipping paths
 * already cached. getPageUrl looks a key up in the app list JSON stored in preferences under
 * KEY_APPLIST_JSON, and seeds that entry from assets on first use. checkUpdate runs the extraction
 * and then fetches the remote app list in the background, which replaces the stored list and
 * refreshes each page. The stored list is the shared state that links these paths.
 */
package com.norvanor.bethune.managers;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blueware.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.google.common.io.CharStreams;
import com.google.inject.Stage;
import com.melvero.hybridge.HybridgeWebViewClient;
import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.norvanor.bethune.utils.PrefUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.roboguice.shaded.goole.common.collect.Maps;

/**
 * 负责本地页面的更新，下载，cache等等
 */
public class PageManager {

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully built object.
     */
    private static volatile PageManager instance;
    private static final String TAG = PageManager.class.getSimpleName();
    /**
     * Application context from NorvanorApplication, used for assets and for the page cache
     * directory.
     */
    private Context context;
    /**
     * One client shared by the app-list request and every page fetch made after it.
     */
    private OkHttpClient httpClient;

    public static PageManager getInstance() {
        if (instance == null) {
            synchronized (PageManager.class) {
                if (instance == null) {
                    instance = new PageManager();
                }
            }
        }

        return instance;
    }

    public PageManager() {
        this.context = NorvanorApplication.getInstance();
        httpClient = new OkHttpClient();
        // Direct construction also replaces the shared instance, so getInstance then returns the
        // most recently built manager.
        instance = this;
    }

    /**
     * 从Local Assets中获取预置的页面
     * 抽取预置页面到本地缓存
     */
    public void extractLocalPages() {
        try {
            long st = System.currentTimeMillis();
            AssetManager assetManager = context.getAssets();

            String assetsPathPrefix;

            // Production reads the applist.app asset folder and every other stage reads
            // applist.release; readLocalAppList makes the same choice, and the two must stay in
            // step.
            if (AppConfig.stage.equals(Stage.PRODUCTION)) {
                assetsPathPrefix = "applist.app";
            } else {
                assetsPathPrefix = "applist.release";
            }

            InputStream file = assetManager.open(assetsPathPrefix + "/applist.json");
            JSONArray applist;
            try {
                // The manifest's applist array holds one object per page, with a path used as the
                // cache key and a checksum naming the bundled script.
                applist = JSON.parseObject(CharStreams.toString(new InputStreamReader(file, "UTF-8"))).getJSONArray("applist");
            } finally {
                file.close();
            }
            for (int i = 0; i < applist.size(); i++) {
                JSONObject applistItem = applist.getJSONObject(i);
                String path = applistItem.getString("path");
                String checksum = applistItem.getString("checksum");

                // skip pages that are already in the cache directory
                if (HybridgeWebViewClient.isCached(path, HybridgeWebViewClient.ensureCacheDir(context))) {
                    continue;
                }
                // For example, an item with checksum c1 is read from the prefix folder as
                // app/c1.js and cached under that item's path.
                InputStream input = assetManager.open(assetsPathPrefix + "/app/" + checksum + ".js");
                HybridgeWebViewClient.cacheStream(path, HybridgeWebViewClient.ensureCacheDir(context), input, context);
            }
            // Elapsed milliseconds are reported to MobclickAgent as the PAGE_LOCAL_EXTRACT event
            // value, with an empty attribute map.
            long cost = System.currentTimeMillis() - st;
            HashMap<String, String> m = Maps.newHashMap();
            MobclickAgent.onEventValue(NorvanorApplication.getInstance(), "PAGE_LOCAL_EXTRACT", m, (int) cost);
        } catch (Exception e) {
            Log.e(TAG, "extract error", e);
        }
    }

    /**
     * Looks the key up in the page object of the stored list, so with a page map holding home, key
     * home returns that URL string. An absent key inside page gives null, while a missing page
     * object or unparsable JSON falls through to the 404 URL.
     */
    public String getPageUrl(String key) {
        String result;
        try {
            String jsonStr = "";
            Object applistJsonStr = PrefUtils.get("KEY_APPLIST_JSON", "");
            // An empty preference means no list has been stored yet. Bundled pages are extracted
            // first, then the bundled manifest is read, which also saves it to preferences so
            // later calls skip this branch.
            if ("".equalsIgnoreCase(applistJsonStr.toString())) {
                extractLocalPages();

                jsonStr = readLocalAppList();

            } else {
                jsonStr = applistJsonStr.toString();
            }

            JSONObject appList = JSON.parseObject(jsonStr);
            result = appList.getJSONObject("page").getString(key);

        } catch (Exception e) {
            Log.e(TAG, "getPageUrl error", e);

            // On any exception the caller still receives a loadable error page under
            // AppConfig.pageUrl.
            result = AppConfig.pageUrl + "/error/404";

        }
        return result;
    }

    /**
     * update page template
     */
    public void checkUpdate() {
        Log.d(TAG, "更新JS");

        try {
            // Extraction runs synchronously first and the download is only enqueued, so this
            // method returns before the remote list arrives.
            extractLocalPages();

            downloadAppList();
        } catch (Exception e) {
            Log.e(TAG, "checkUpdate error", e);
        }
    }

    @NonNull
    private void downloadAppList() throws IOException {
        // Requests the remote manifest at AppConfig.pageUrl plus /configure/applist.json, carrying
        // the app's User-Agent and the current cookie.
        Request.Builder requestBuilder = new Request.Builder().url(AppConfig.pageUrl + "/configure/applist.json");
        requestBuilder.header("Content-Encoding", "gzip");
        requestBuilder.header("User-Agent", RsRequestInterceptor.getUserAgent());
        requestBuilder.header("Cookie", RsCookieManager.getCookie());
        Request request = !(requestBuilder instanceof Request.Builder) ? requestBuilder.build()
                : OkHttp2Instrumentation.build((Request.Builder) requestBuilder);

        // enqueue runs the request on OkHttp's dispatcher, so the callback below executes off the
        // main thread.
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("TAG", "error ", e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (null != response) {
                    if (response.body() != null) {
                        String content = response.body().string();
                        try {
                            // Only a body with a non-empty applist array is accepted; empty,
                            // unparsable or array-less bodies leave the stored list and the cache
                            // untouched.
                            if (!TextUtils.isEmpty(content) && JSON.parseObject(content) != null
                                    && JSON.parseObject(content).getJSONArray("applist") != null && JSON.parseObject(content).getJSONArray("applist").size() > 0) {
                                // The raw body, including its page map, becomes the list that
                                // getPageUrl reads from then on.
                                PrefUtils.put("KEY_APPLIST_JSON", content);
                                JSONArray applist = JSON.parseObject(content).getJSONArray("applist");
                                for (int i = 0; i < applist.size(); i++) {
                                    JSONObject applistItem = applist.getJSONObject(i);
                                    String url = applistItem.getString("path");

                                    Log.i(TAG, "checkUpdate background update url:" + url);
                                    // Each page is fetched on its own, so one failure is logged
                                    // and the loop moves on to the next path.
                                    try {
                                        HybridgeWebViewClient.fetchCacheFile(url,
                                                HybridgeWebViewClient.ensureCacheDir(context),
                                                httpClient,
                                                context,
                                                true);
                                        Log.i(TAG, "checkUpdate background update ok url:" + url);
                                    } catch (Exception e) {
                                        Log.i(TAG, "checkUpdate background update error url:" + url);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    @NonNull
    private String readLocalAppList() throws IOException {
        // Reads the bundled manifest as text and stores it under KEY_APPLIST_JSON before returning
        // it, so it serves as both the first lookup source and the cached list.
        AssetManager manager = context.getAssets();

        String prefix;
        if (AppConfig.stage.equals(Stage.PRODUCTION)) {
            prefix = "applist.app";
        } else {
            prefix = "applist.release";
        }

        InputStream file = manager.open(prefix + "/applist.json");
        String jsonStr;
        try {
            jsonStr = CharStreams.toString(new InputStreamReader(file, "UTF-8"));
        } finally {
            file.close();
        }
        PrefUtils.put("KEY_APPLIST_JSON", jsonStr);
        return jsonStr;
    }

}
