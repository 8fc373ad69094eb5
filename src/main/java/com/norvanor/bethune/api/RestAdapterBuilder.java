package com.norvanor.bethune.api;

import com.norvanor.bethune.AppConfig;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit.Converter;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * Builds a Retrofit on AppConfig.baseUrl for a caller that sets its own headers (cookie, user
 * agent, version) and converters. The session cookie the server sets is still kept by
 * RsCookieManager.
 */
public class RestAdapterBuilder {

    private final boolean rxJava;

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    private final Retrofit.Builder builder = new Retrofit.Builder();

    /**
     * rxJava: calls return rx Observables.
     */
    public RestAdapterBuilder(boolean rxJava) {
        this.rxJava = rxJava;
    }

    public RestAdapterBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * Converters are asked in the order they were added; Gson's default comes last.
     */
    public RestAdapterBuilder addConverterFactory(Converter.Factory factory) {
        builder.addConverterFactory(factory);
        return this;
    }

    public RestAdapterBuilder setConverter(GsonConverterFactory factory) {
        return addConverterFactory(factory);
    }

    public RestAdapterBuilder setGson(GsonConverterFactory factory) {
        return addConverterFactory(factory);
    }

    public Retrofit build() {
        OkHttpClient client = new OkHttpClient();
        client.setCookieHandler(RsCookieManager.getInstance());
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.addHeader(header.getKey(), header.getValue());
                }
                return chain.proceed(request.build());
            }
        });
        builder.baseUrl(AppConfig.baseUrl).client(client).addConverterFactory(GsonConverterFactory.create());
        if (rxJava) {
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        }
        return builder.build();
    }
}
