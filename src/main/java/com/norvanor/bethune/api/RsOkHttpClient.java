package com.norvanor.bethune.api;

import com.squareup.okhttp.OkHttpClient;

/**
 * OkHttpClient that logs every call through NetworkLoggingInterceptor.
 */
public class RsOkHttpClient extends OkHttpClient {

    public RsOkHttpClient() {
        super();
        networkInterceptors().add(new NetworkLoggingInterceptor());
    }

    public RsOkHttpClient(String userAgent) {
        super();
        networkInterceptors().add(new NetworkLoggingInterceptor());
    }

}
