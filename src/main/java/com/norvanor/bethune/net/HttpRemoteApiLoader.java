/*
 * Loader counterpart of HttpRemoteApi that delivers a Response<T> instead of throwing.
 * loadInBackground decodes with a Type, else a TypeReference, else a Class, and converts any
 * exception into an error Response with status 500 and the exception's message. The last
 * successful Response is kept, and onStartLoading reloads only when none is held or the content
 * has changed. Builder fills the request the same way HttpRemoteApi.Builder does and returns the
 * result as a plain Loader.
 */
package com.norvanor.bethune.net;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.alibaba.fastjson.TypeReference;
import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.net.rpc.Response;
import com.norvanor.bethune.net.rpc.RsHttpRequest;
import com.norvanor.bethune.net.rpc.RsHttpResponse;
import com.norvanor.bethune.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Executor;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;

public class HttpRemoteApiLoader<T> extends AsyncTaskLoader<Response<T>>{
    @Inject
    private static Provider<HttpClient> clientManager;
    /**
     * As in HttpRemoteApi, the static Provider must be injected before construction, or get() here
     * fails.
     */
    private RsHttpClient rsHttpClient = new RsHttpClient(clientManager.get());
    RsHttpRequest rsHttpRequest = new RsHttpRequest();
    Class<T> clazz;
    TypeReference<T> typeReference;
    Type type;
    /**
     * Assigned only when a request succeeds, so it stays null after a failed first load.
     */
    private Response<T> response;


    public HttpRemoteApiLoader(Context context, Executor executor, String host, String path) {
        super(context);
        rsHttpRequest.setHost(host);
        rsHttpRequest.setPath(path);
    }

    @Override
    public Response<T> loadInBackground() {

        try {
            // Order of precedence is Type, then TypeReference, then Class; with none of them set
            // the Class branch receives null.
            if (type != null) {
                response = rsHttpClient.executeResponse(rsHttpRequest, type);
            } else if (typeReference != null) {
                response = rsHttpClient.executeResponse(rsHttpRequest, typeReference.getType());
            } else {
                response = rsHttpClient.executeResponse(rsHttpRequest, clazz);
            }
        } catch (Exception e) {
            // A network failure, for example, yields an error Response with code 500 and the
            // exception message; the cached response field is left untouched.
            return RsHttpResponse.error(new com.norvanor.bethune.net.rpc.Error(HttpStatus.SC_INTERNAL_SERVER_ERROR, e.getMessage()));
        }

        return response;

    }

    @Override
    protected void onStartLoading() {
        // Loads on the first start and after onContentChanged; otherwise the cached Response is
        // kept and no new request is sent.
        if (takeContentChanged() || response == null) {
            forceLoad();
        }
    }

    /**
     * Builds an HttpRemoteApiLoader with the same defaults as HttpRemoteApi.Builder: GET, no Version
     * header, not multipart. Setters return this for chaining.
     */
    public static class Builder<T> {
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

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only a positive version adds the "Version" header, and a null or empty host becomes
         * AppConfig.baseUrl.
         */
        public Loader<Response<T>> build() {
            // A null or empty host falls back to the server of the app's setting (AppConfig).
            if (StringUtils.isEmpty(host)) {
                host = AppConfig.baseUrl;
            }
            HttpRemoteApiLoader loader = new HttpRemoteApiLoader(context, RsExecutorService.getThreadPoolExecutor(), host, path);
            loader.rsHttpRequest.setParams(params);
            loader.rsHttpRequest.setMethod(requestMethod.name());
            if (version > 0) {
                loader.rsHttpRequest.getHeaders().put("Version", "" + version);
            }
            loader.rsHttpRequest.setMultipart(isMultipart);
            loader.clazz = clazz;
            loader.typeReference = typeReference;
            loader.type = type;
            return loader;
        }

        public Builder<T> setClass(Class<T> clazz) {
            this.clazz = clazz;
            return this;
        }

        public Builder<T> setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder<T> setMethod(
                RequestMethod requestMethod) {
            this.requestMethod = requestMethod;
            return this;

        }

        public Builder<T> setMultipart(boolean multipart) {
            isMultipart = multipart;
            return this;

        }

        public Builder<T> setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder<T> setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * For a reflect Type at hand; it overrides both the TypeReference and the Class when set.
         */
        public Builder<T> setType(Type type) {
            this.type = type;

            return this;
        }

        public Builder<T> setTypeReference(TypeReference<T> typeReference) {
            this.typeReference = typeReference;
            return this;
        }

        public Builder<T> setVersion(int version) {
            this.version = version;
            return this;
        }

    }
}
