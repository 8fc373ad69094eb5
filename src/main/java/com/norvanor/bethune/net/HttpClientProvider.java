/*
 * Guice provider that builds the app's Apache HTTP client. get registers the http and https
 * schemes, sets protocol, timeout and pool parameters, and wraps them in a thread-safe connection
 * manager. It then adds a user agent, the retry handler, request and response interceptors, and
 * the cookie store. RsNetModule binds it as an eager singleton, so get runs once and the injected
 * fields below are filled before that call.
 */
package com.norvanor.bethune.net;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.net.interceptor.ApiRequestRetryHandler;
import com.norvanor.bethune.net.interceptor.GzipHttpInterceptor;
import com.norvanor.bethune.net.interceptor.LoggingHttpInterceptor;
import com.norvanor.bethune.net.interceptor.LoginHttpRequestInterceptor;
import com.norvanor.bethune.net.interceptor.LogoutOnSessionExpireHttpResponseInterceptor;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientProvider implements Provider<RsDefaultHttpClient> {

    @Inject
    protected GzipHttpInterceptor gzip;
    @Inject
    protected LogoutOnSessionExpireHttpResponseInterceptor logoutOnSessionExpire;
    @Inject
    protected LoginHttpRequestInterceptor login;
    @Inject
    protected LoggingHttpInterceptor log;
    @Inject
    protected ApiRequestRetryHandler retry;
    @Inject
    private SharedPreferencesCookieStore cookieStore;
    @Inject
    Application application;
    @Inject
    UserManager mLoginManager;


    @Override
    public RsDefaultHttpClient get() {
        SchemeRegistry supportedSchemes = new SchemeRegistry();

        // Register the "http" protocol scheme, it is required
        // by the default operator to look up socket factories.
        final SocketFactory sf = PlainSocketFactory.getSocketFactory();
        // Plain sockets on port 80 for http URLs; the scheme registry is where the connection
        // manager finds the socket factory for each URL.
        supportedSchemes.register(new Scheme("http", sf, 80));

        SocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        // https on port 443 uses the default SSL socket factory.
        supportedSchemes.register(new Scheme("https", sslSocketFactory, 443));
        // prepare parameters
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        // With Expect: 100-continue turned off, request bodies are sent right away instead of
        // after a server go-ahead.
        HttpProtocolParams.setUseExpectContinue(params, false);
        // timeout: connect to the server
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        // timeout: transfer data from server
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        // set max connections in total and per route
        ConnManagerParams.setMaxTotalConnections(params, 10);
        // The pool holds at most 10 connections, and a single host may use all 10.
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));


        // The thread-safe manager lets concurrent loaders share this client.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
                supportedSchemes);

        RsDefaultHttpClient client = new RsDefaultHttpClient(ccm, params, application, mLoginManager);
        // This is a process-wide system property read by the java.net URL connection stack, and it
        // is set again on every get call.
        System.setProperty("http.keepAlive", "false");

        // If the package lookup fails, the user agent carries an empty version name and code 0.
        // For example, version 1.2 with code 12 on Android 4.4 gives "norvanor/1.2/12 (Linux;
        // Android 4.4; maker Build/id)".
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo pInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String user_agent = String.format("%s/%s/%s (Linux; Android %s; %s Build/%s)", "norvanor",
                versionName, versionCode, Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID);
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, user_agent);
        // The retry handler decides whether a failed request is sent again.
        client.setHttpRequestRetryHandler(retry);
        // Request interceptors run in the order they are added: login first, then logging, then
        // gzip.
        client.addRequestInterceptor(login);
        client.addRequestInterceptor(log);
        client.addRequestInterceptor(gzip);
        // Index 0 puts the session-expiry check first among response interceptors, ahead of
        // logging and gzip and of any the client constructor may have added.
        client.addResponseInterceptor(logoutOnSessionExpire, 0);
        client.addResponseInterceptor(log);
        client.addResponseInterceptor(gzip);
        // Cookies go to the injected SharedPreferencesCookieStore.
        client.setCookieStore(cookieStore);
        return client;
    }
}
