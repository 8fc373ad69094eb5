package com.norvanor.bethune.net;

import android.content.Context;
import android.content.Loader;

import lib.common.lang.text.StringUtils;

import com.norvanor.bethune.R;
import com.norvanor.bethune.net.rpc.Response;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Builds an HttpRemoteApiLoader with the same defaults as HttpRemoteApi$Builder: GET, no Version
 * header, not multipart. Setters return this for chaining.
 */
public class HttpRemoteApiLoader$Builder<T> {
    private Context context;
    private String host;
    private String path;
    private int version = 0;
    private RequestMethod requestMethod = RequestMethod.GET;
    private Map<String, Object> params;
    private boolean isMultipart = false;
    private Class<T> clazz;
    private TypeReference<T> typeReference;
    private Type type;

    public HttpRemoteApiLoader$Builder(Context context) {
        this.context = context;
    }

    public Loader<Response<T>> build() {
        // A null or empty host falls back to the remote_api_domain string resource.
        if (StringUtils.isEmpty(host)) {
            host = context.getString(R.string.remote_api_domain);
        }
        HttpRemoteApiLoader loader = new HttpRemoteApiLoader(context, RsExecutorService.getThreadPoolExecutor(), host, path);
        loader.rsHttpRequest.setParams(params);
        loader.rsHttpRequest.setMethod(requestMethod.name());
        // Only positive versions add a Version header; the default 0 sends none.
        if (version > 0) {
            loader.rsHttpRequest.getHeaders().put("Version", "" + version);
        }
        loader.rsHttpRequest.setMultipart(isMultipart);
        // All three result types are copied as given; the loader uses type first, then
        // typeReference, then clazz.
        loader.clazz = clazz;
        loader.typeReference = typeReference;
        loader.type = type;
        return loader;
    }

    public HttpRemoteApiLoader$Builder<T> setClass(Class<T> clazz) {
        this.clazz = clazz;
        return this;
    }

    public HttpRemoteApiLoader$Builder<T> setHost(String host) {
        this.host = host;
        return this;
    }

    public HttpRemoteApiLoader$Builder<T> setMethod(
            RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;

    }

    public HttpRemoteApiLoader$Builder<T> setMultipart(boolean multipart) {
        isMultipart = multipart;
        return this;

    }

    public HttpRemoteApiLoader$Builder<T> setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public HttpRemoteApiLoader$Builder<T> setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Takes precedence over setTypeReference and setClass.
     */
    public HttpRemoteApiLoader$Builder<T> setType(Type type) {
        this.type = type;

        return this;
    }

    public HttpRemoteApiLoader$Builder<T> setTypeReference(TypeReference<T> typeReference) {
        this.typeReference = typeReference;
        return this;
    }

    public HttpRemoteApiLoader$Builder<T> setVersion(int version) {
        this.version = version;
        return this;
    }

}
