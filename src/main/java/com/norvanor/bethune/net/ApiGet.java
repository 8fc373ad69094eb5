package com.norvanor.bethune.net;

import android.app.Application;

import com.alibaba.fastjson.TypeReference;
import com.google.inject.Inject;
import com.norvanor.bethune.callback.ResponseCallback;

import java.util.Map;

/**
 * A GET of a full URL with the given parameters, its result parsed as clazz or typeReference and
 * handed to the callback. Runs on the application's context once static injection has run.
 */
@Deprecated
public class ApiGet<T> extends HttpRemoteApi<T> {
    @Inject
    private static Application application;

    public ApiGet(String url, Map<String, Object> params, Class<T> clazz, ResponseCallback<T> responseCallback) {
        this(url, params, responseCallback);
        this.clazz = clazz;
    }

    public ApiGet(String url, Map<String, Object> params, TypeReference<T> typeReference, ResponseCallback<T> responseCallback) {
        this(url, params, responseCallback);
        this.type = typeReference;
    }

    private ApiGet(String url, Map<String, Object> params, ResponseCallback<T> responseCallback) {
        super(application, RsExecutorService.getThreadPoolExecutor(), url, "");
        rsHttpRequest.setParams(params);
        rsHttpRequest.setMethod(RequestMethod.GET.name());
        this.listener = responseCallback;
    }
}
