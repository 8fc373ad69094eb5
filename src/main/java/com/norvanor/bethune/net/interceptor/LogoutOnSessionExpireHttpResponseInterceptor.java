/*
 * Response interceptor that only writes every response header, serialized as JSON, to the debug
 * log; it does not change the response.
 */
package com.norvanor.bethune.net.interceptor;

import com.alibaba.fastjson.JSON;

import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

import roboguice.util.Ln;

public class LogoutOnSessionExpireHttpResponseInterceptor implements
        HttpResponseInterceptor {
    @Override
    public void process(HttpResponse response, HttpContext context) {
        Ln.d(JSON.toJSONString(response.getAllHeaders()));
    }
}
