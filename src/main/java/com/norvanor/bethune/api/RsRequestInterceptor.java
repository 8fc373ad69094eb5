/*
 * OkHttp interceptor that copies each outgoing request and adds headers before sending it on. It
 * adds the session Cookie from RsCookieManager, a second Cookie carrying the pretend user id when
 * one is set, a Version header, a User-Agent built from package and device info, and a sign header
 * computed from the URL. The User-Agent string is built once per interceptor instance and then
 * reused.
 */
package com.norvanor.bethune.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blueware.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.norvanor.bethune.NorvanorApplication;
import com.norvanor.bethune.utils.AppTool;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class RsRequestInterceptor implements Interceptor {

    private int version = 2;

    private String userAgent;

    public RsRequestInterceptor(int newVersion) {
        version = newVersion;
    }

    public static String getUserAgent() {
        /// Try getting application version info to build user agent
        Context context = NorvanorApplication.getInstance();
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(NorvanorApplication.getInstance().getPackageName(), 0);
            versionName = pinfo.versionName;
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Yields a string like "exampleco/1.2/12 (Linux; Android 7.0; <manufacturer> Build/<id>
        // <channel>)"; if the package lookup fails, the version name stays empty and the code
        // stays 0.
        return String.format("%s/%s/%s (Linux; Android %s; %s Build/%s %s)", "exampleco", versionName, versionCode,
                Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID, UIUtils.getMetaData(context, "UMENG_CHANNEL"));
    }

    private String getCachedUserAgent() {
        if (userAgent == null) {
            userAgent = getUserAgent();
        }
        return userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder newBuilder = chain.request().newBuilder();

        // addHeader appends rather than replaces, so a set pretend id produces two separate Cookie
        // headers; the session header is added even when getCookie returns an empty string.
        newBuilder.addHeader("Cookie", RsCookieManager.getCookie());
        if (!StringUtils.isEmpty(RsCookieManager.getPretendIdCookie())) {
            newBuilder.addHeader("Cookie", RsCookieManager.getPretendIdCookie());
        }

        newBuilder.addHeader("Version", "" + version);
        newBuilder.addHeader("User-Agent", getCachedUserAgent());
        String url = chain.request().urlString();
        String originURL = url.substring(url.indexOf("//") + 2, url.length());
        newBuilder.addHeader("sign", AppTool.getMD5String(NorvanorApplication.getInstance(), originURL));
        return chain.proceed(OkHttp2Instrumentation.build(newBuilder));
    }
}
