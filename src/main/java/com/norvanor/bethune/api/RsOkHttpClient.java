/*
 * OkHttp client subclass that always installs a NetworkLoggingInterceptor. The userAgent
 * constructor first adds an interceptor that replaces the User-Agent header.
 */
package com.norvanor.bethune.api;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class RsOkHttpClient extends OkHttpClient {

    public RsOkHttpClient() {
        super();
        networkInterceptors().add(new NetworkLoggingInterceptor());
    }

    public RsOkHttpClient(final String userAgent) {
        super();
        // Added before the logging interceptor, so the request the logger sees already carries the
        // replaced User-Agent.
        networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .header("User-Agent", userAgent).build());
            }
        });
        networkInterceptors().add(new NetworkLoggingInterceptor());
    }

}
