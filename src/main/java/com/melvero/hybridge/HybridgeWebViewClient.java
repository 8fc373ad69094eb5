/*
 * Extends the WebView client so each finished page gets its JS bridge set up and two kinds of
 * resource request are answered locally. After every page load, it passes the action names, event
 * names and a copy of the options to the page's broadcaster, then reports the URL and error code
 * to an optional callback. Requests under the template path are answered with a generated HTML
 * shell that loads the scripts listed in its "js" query parameter. Script requests under a fixed
 * prefix are served from a disk cache. On a miss, the script is downloaded in the background and
 * the WebView loads it normally. errorCode is reset in onPageStarted, set in onReceivedError and
 * read in onPageFinished.
 */
package com.melvero.hybridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.io.ByteStreams;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.api.RsCookieManager;
import com.norvanor.bethune.api.RsRequestInterceptor;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.roboguice.shaded.goole.common.collect.Maps;

import roboguice.util.Strings;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HybridgeWebViewClient extends WebViewClient {
    public static final String TAG=HybridgeWebViewClient.class.getSimpleName();
    /**
     * Starts at 0 for each page and holds the last code from onReceivedError, which onPageFinished
     * passes to the callback.
     */
    private int errorCode=0;
    /**
     * Lowercased action names, handed unchanged to initJs after each page load.
     */
    protected JSONArray actions=new JSONArray();
    protected JSONArray events;
    /**
     * A separate copy parsed from the caller's object, so later changes to the caller's object do
     * not reach the page.
     */
    protected JSONObject options;
    private Context context;
    /**
     * httpClient and cacheDir are set only by the three-argument constructor; they stay null with
     * the two-argument one or if its setup throws.
     */
    private OkHttpClient httpClient;
    private File cacheDir;

    @SuppressLint("DefaultLocale")
    public HybridgeWebViewClient(JsAction[] actions,JSONObject options) {
        for(JsAction action:actions) {
            this.actions.put(action.toString().toLowerCase());
        }

        this.events = new JSONArray();
        for(HybridgeConst.Event e: HybridgeConst.Event.values()) {
            this.events.put(e.getJsName());
        }

        try {
            this.options = new JSONObject(options.toString());
        } catch(JSONException e) {
            this.options=new JSONObject();
        }
    }

    public HybridgeWebViewClient(JsAction[] actions, JSONObject options, Context context) {
        this(actions,options);
        this.context = context;
        try {
            this.httpClient =new OkHttpClient();
            this.cacheDir = ensureCacheDir(context);
        }catch (Exception e){
            Log.e(TAG,"HybridgeWebViewClient"+Thread.currentThread(),e);
        }

    }

    /**
     * Returns the "pcache" subdirectory of the image loader's cache directory, creating it if
     * needed. Once it holds more than 100 entries it is emptied outright rather than trimmed; for
     * example, 101 cached scripts are all deleted. Temporary files still being written are counted
     * and deleted too.
     */
    public static File ensureCacheDir(Context context) {
        File cacheDir=new File(StorageUtils.getCacheDirectory(context),"pcache");
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        int cacheCount=cacheDir.list().length;
        if(cacheCount>100){
            File[] files = cacheDir.listFiles();
            for(File file:files){
                file.delete();
            }
        }
        return cacheDir;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.errorCode = errorCode;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        HybridgeBroadcaster b = HybridgeBroadcaster.getInstance(webView);
        // With no broadcaster for this view, the JS setup is skipped but the callback still runs.
        if(b != null) {
            b.initJs(webView, this.actions, this.events, this.options);
        }
        if(this.callback != null) {
            this.callback.onPageLoaded(webView, s, this.errorCode);
        }

    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // Clears any error from the previous page so that it is not reported for this one.
        this.errorCode = 0;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        Log.i(TAG,"shouldInterceptRequest url="+url+" ;threadInfo"+Thread.currentThread());
        WebResourceResponse response = null;
        if(!Strings.isEmpty(url)){
            if(url.startsWith(AppConfig.pageUrl +"/template")){
                try {
                    return processTemplateWebview(webView, url);
                } catch (MalformedURLException e) {
                    Log.e(TAG,"MalformedURLException url="+url+" ;threadInfo"+Thread.currentThread(),e);
                }
            }
            if(url.startsWith("http://f.pages.example/page")&&url.endsWith(".js")){
                try {
                    File cacheFile = fetchCacheFile(url, this.cacheDir, httpClient, this.context,false);
                    // Null means a cache miss: a download has just been started and this request
                    // loads from the network as usual.
                    if(cacheFile==null){
                        Log.i(TAG,"cacheFile = null"+url+" ;threadInfo"+Thread.currentThread());
                        return super.shouldInterceptRequest(webView, url);
                    }
                    response = new WebResourceResponse("application/x-javascript","utf-8",new FileInputStream(cacheFile));
                } catch (Exception e) {
                    Log.e(TAG,"Exception"+url+" ;threadInfo"+Thread.currentThread(),e);
                    response=super.shouldInterceptRequest(webView, url);
                }
            }else {
                return super.shouldInterceptRequest(webView, url);
            }
        }else {
            return super.shouldInterceptRequest(webView, url);
        }
        return response;
    }

    /**
     * Uses the same file name rule as the other cache methods: Strings.md5 of the URL plus
     * ".pcache".
     */
    public static boolean isCached(String url,File cacheDir) {
        String fileName = Strings.md5(url) +".pcache";
        File cacheFile = new File(cacheDir, fileName);
        return  cacheFile.exists();
    }

    /**
     * Writes only when no cached file exists yet. The write runs asynchronously, so this returns
     * before the file is complete. The stream is closed by writeStreamToFile.
     */
    @NonNull public static void cacheStream(String url, File cacheDir, InputStream inputStream,Context context) throws Exception {
        String fileName = Strings.md5(url) +".pcache";
        File targetFile=new File(cacheDir, fileName);
        if(!targetFile.exists()){
            writeStreamToFile(targetFile,inputStream,context);
        }
    }

    /**
     * Returns the existing cached file, or returns null after starting a download, so the first
     * request for a URL is never served from the cache.
     */
    @NonNull public static File fetchCacheFile(String url, File cacheDir, OkHttpClient httpClient, Context context, boolean synch) throws Exception {
        String fileName = Strings.md5(url) +".pcache";
        File cacheFile = new File(cacheDir, fileName);
        if(!cacheFile.exists()){
            // Download runs in the background; this request is served uncached
            downloadToCache(url,cacheFile,httpClient,synch,context);
            cacheFile=null;
        }
        return cacheFile;
    }

    /**
     * Sends a GET with the app's user agent and cookie headers through OkHttp's enqueue, so this
     * returns at once and the callbacks run off the calling thread.
     */
    public static void downloadToCache(String url, final File targetFile, OkHttpClient httpClient, boolean synch, final Context context) {

        Request.Builder url2 = new Request.Builder()
                .header("Content-Encoding","gzip")
                .header("User-Agent", RsRequestInterceptor.getUserAgent())
                .header("Cookie", RsCookieManager.getCookie())
                .url(url);
        final Request build = url2.get().build();
        Call call = httpClient.newCall(build);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("TAG","error ",e);
                targetFile.delete();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A failed, unsuccessful or bodiless response leaves no cache file behind.
                if(response==null||!response.isSuccessful()||response.body()==null){
                    targetFile.delete();
                }else {
                    InputStream inputStream = response.body().byteStream();
                    // The response stream is consumed and closed later on an RxJava io thread, not
                    // in this callback.
                    writeStreamToFile(targetFile,inputStream,context);
                }
            }
        });
    }

    /**
     * Copies the stream on Schedulers.io() into a temp file beside the target, then renames it
     * into place. A reader therefore finds either no target or a complete one, never a partly
     * written file.
     */
    public static void writeStreamToFile(final File targetFile, final InputStream inputStream, Context context) {
        Observable.just(true).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {

                File tmpFile = null;
                FileOutputStream fis = null;
                try {
                    // The temp file is created in the target's own directory so the rename stays
                    // within one directory.
                    tmpFile = File.createTempFile(targetFile.getName(), ".tmp", targetFile.getParentFile());
                    fis = new FileOutputStream (tmpFile, false);
                    ByteStreams.copy(inputStream,fis);
                    fis.flush();
                    // The stream is closed before the rename and then nulled, so the finally block
                    // does not close it twice.
                    fis.close();
                    fis = null;
                    // If the rename fails, the temp copy is removed and the target is left as it
                    // was.
                    if(!tmpFile.renameTo(targetFile)){
                        tmpFile.delete();
                    }
                } catch (IOException e) {
                    if(tmpFile!=null){
                        tmpFile.delete();
                    }
                } finally {
                    closeQuietly(fis);
                    // The input stream is closed on success and failure alike, so callers must not
                    // reuse it.
                    closeQuietly(inputStream);
                }


                return aBoolean;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reached only for throwables not caught above, such as runtime exceptions; any
                // target file is removed.
                targetFile.delete();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            public void handleResult(Boolean aBoolean){

            }
        });
    }

    /**
     * Ignores null and swallows IOException from close().
     */
    private static void closeQuietly(Closeable closeable) {
        if(closeable==null){
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    @NonNull
    private WebResourceResponse processTemplateWebview(WebView webView, String url) throws MalformedURLException {
        URL url1 = new URL(url);
        String query = url1.getQuery();
        if(query==null){
            return super.shouldInterceptRequest(webView,url);
        }
        Map<String, String> stringMap = Maps.newHashMap();
        for(String pair:Splitter.on("&").split(query)){
            int eq = pair.indexOf('=');
            if(eq>=0){
                stringMap.put(pair.substring(0,eq), pair.substring(eq+1));
            }
        }
        String jsUrls = stringMap.get("js");
        if(jsUrls==null||Strings.isEmpty(jsUrls)){
            return super.shouldInterceptRequest(webView,url);
        }
        StringBuilder sb=new StringBuilder();

        sb.append("<html>\n").append("<head>\n");
        sb.append("  <meta name=\"viewport\"\n" +
                "        content=\"width=device-width," +
                " initial-scale=1.0," +
                " minimum-scale=1.0," +
                "maximum-scale=1.0," +
                "user-scalable=no\">\n");
        // The favicon points at an inline data URI rather than a network URL.
        sb.append("  <link rel=\"icon\" href=\"data:;base64,iVBORw0KGgo=\">\n");
        sb.append("</head>\n");
        sb.append("<body>\n");
        sb.append("<div id=\"app\">");
        sb.append("</div>\n");
        // window.CONF is serialised by fastjson and emitted before the script tags, so every
        // listed script can read it when it runs.
        Map<String,String> map= Maps.newHashMap();
        map.put("os","android");
        map.put("domain","http://"+AppConfig.host);
        map.put("app_host",AppConfig.pageUrl);
        map.put("User-Agent", RsRequestInterceptor.getUserAgent());
        sb.append("<script>").append("window.CONF = ").append(JSON.toJSONString(map)).append(";").append("</script>\n");
        // Splitter keeps empty pieces, so "a.js,,b.js" also emits a script tag with an empty src.
        List<String> jsList = Lists.newArrayList(Splitter.on(",").split(jsUrls));
        for(String jsUrl:jsList){
            sb.append("<script src=\"").append(escapeHtmlAttribute(jsUrl)).append("\"></script>\n");
        }
        sb.append("</body>\n").append("</html>\n");
        // The bytes use the platform default charset, which is UTF-8 on Android and matches the
        // declared encoding.
        ByteArrayInputStream is=new ByteArrayInputStream(sb.toString().getBytes(Charset.defaultCharset()));
        return new WebResourceResponse("text/html","utf-8",is);
    }

    /**
     * Replaces the five characters that could end or break a quoted attribute. Each character is
     * handled once, so "&" inside an inserted entity is never escaped again; for example, a"b
     * becomes a&quot;b.
     */
    private static String escapeHtmlAttribute(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Optional; onPageFinished skips it when null.
     */
    Callback callback;

    /**
     * Returns this so the call can be chained after construction.
     */
    public HybridgeWebViewClient setCallback(Callback cb) {
        this.callback = cb;
        return this;
    }

    public interface Callback {
        /**
         * errorCode is 0 unless onReceivedError fired since the page started.
         */
        public void onPageLoaded(WebView view, String url, int errorCode);
    }

}
