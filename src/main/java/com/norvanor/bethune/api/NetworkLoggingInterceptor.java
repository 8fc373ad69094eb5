/*
 * An OkHttp interceptor that times each call and logs it at debug level through RoboGuice's Ln.
 */
package com.norvanor.bethune.api;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import roboguice.util.Ln;

/**
 * Logs each call's method, URL, answer code and duration.
 */
public class NetworkLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // The duration spans proceed(), covering the rest of the chain and the network exchange;
        // if proceed throws, nothing is logged.
        Response response = chain.proceed(request);
        Ln.d("%s %s -> %d (%dms)", request.method(), request.urlString(), response.code(),
                System.currentTimeMillis() - start);
        return response;
    }
}
