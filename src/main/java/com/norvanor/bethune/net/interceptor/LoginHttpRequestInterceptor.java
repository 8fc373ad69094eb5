package com.norvanor.bethune.net.interceptor;

import com.norvanor.bethune.api.RsCookieManager;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Sends the logged-in session (the cookie RsCookieManager keeps) with every request.
 */
public class LoginHttpRequestInterceptor implements HttpRequestInterceptor {
    @Override
    public void process(HttpRequest request, HttpContext context) {
        request.addHeader("Cookie", RsCookieManager.getCookie());
    }
}
