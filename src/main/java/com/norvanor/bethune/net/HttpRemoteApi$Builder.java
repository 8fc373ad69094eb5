package com.norvanor.bethune.net;

import android.content.Context;

import lib.common.lang.text.StringUtils;

import com.norvanor.bethune.R;
import com.norvanor.bethune.callback.ResponseCallback;

import java.util.Map;

/**
 * Collects request settings and produces a configured HttpRemoteApi. Every setter returns this for
 * chaining.
 */
public class HttpRemoteApi$Builder<T> {
    private Context context;
    private String host;
    private String path;
    private int version = 0;
    private RequestMethod requestMethod = RequestMethod.GET;
    private Map<String, Object> params;
    private boolean isMultipart = false;
    private ResponseCallback<T> taskListener;
    private Class<T> clazz;
    private TypeReference<T> type;

    public HttpRemoteApi$Builder(Context context) {
        this.context = context;
    }

    public HttpRemoteApi build() {
        // A null or empty host falls back to the remote_api_domain string resource.
        if (StringUtils.isEmpty(host)) {
            host = context.getString(R.string.remote_api_domain);
        }
        HttpRemoteApi result = new HttpRemoteApi(context, RsExecutorService.getThreadPoolExecutor(), host, path);
        result.listener = taskListener;
        result.rsHttpRequest.setParams(params);
        // The enum constant name is used as the HTTP method, GET unless set.
        result.rsHttpRequest.setMethod(requestMethod.name());
        // The Version header is sent only for positive versions; the default 0 sends none.
        if (version > 0) {
            result.rsHttpRequest.getHeaders().put("Version", "" + version);
        }
        result.rsHttpRequest.setMultipart(isMultipart);
        // Both are copied; at call time type takes precedence over clazz.
        result.clazz = clazz;
        result.type = type;
        return result;
    }

    public HttpRemoteApi$Builder<T> setClass(Class<T> clazz) {
        this.clazz = clazz;
        return this;
    }

    public HttpRemoteApi$Builder<T> setHost(String host) {
        this.host = host;
        return this;
    }

    public HttpRemoteApi$Builder<T> setMethod(
            RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;

    }

    public HttpRemoteApi$Builder<T> setMultipart(boolean multipart) {
        isMultipart = multipart;
        return this;

    }

    public HttpRemoteApi$Builder<T> setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public HttpRemoteApi$Builder<T> setPath(String path) {
        this.path = path;
        return this;
    }

    public HttpRemoteApi$Builder<T> setTaskListener(
            ResponseCallback<T> taskListener) {
        this.taskListener = taskListener;
        return this;

    }

    public HttpRemoteApi$Builder<T> setType(TypeReference<T> type) {
        this.type = type;

        return this;
    }

    public HttpRemoteApi$Builder<T> setVersion(int version) {
        this.version = version;
        return this;
    }


}
