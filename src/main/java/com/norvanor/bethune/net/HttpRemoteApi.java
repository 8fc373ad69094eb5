/*
 * Runs one HTTP request on a background executor through RoboAsyncTask and returns the decoded
 * payload of type T. Builder collects host, path, method, params, an optional Version header, the
 * multipart flag, a result Class or TypeReference and a callback, and copies them into the
 * instance's RsHttpRequest. call() sends that request through RsHttpClient, decodes it, and passes
 * the Response to filter, which turns error codes into exceptions. RoboAsyncTask then routes the
 * outcome to onSuccess or onException and always to onFinally, each forwarding to the optional
 * ResponseCallback.
 */
package com.norvanor.bethune.net;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.alibaba.fastjson.TypeReference;
import com.google.inject.Provider;
import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.exception.BadRequestException;
import com.norvanor.bethune.exception.NoPermissionException;
import com.norvanor.bethune.exception.NotLoginException;
import com.norvanor.bethune.exception.ServerException;
import com.norvanor.bethune.exception.UsernamePasswordWrongException;
import com.norvanor.bethune.common.constant.HttpStatus;
import com.norvanor.bethune.callback.ResponseCallback;
import com.norvanor.bethune.net.rpc.Response;
import com.norvanor.bethune.net.rpc.RsHttpRequest;
import com.norvanor.bethune.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.Executor;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;

import roboguice.util.Ln;
import roboguice.util.RoboAsyncTask;

public class HttpRemoteApi<T>
        extends RoboAsyncTask<T> {
    /**
     * Static injection must have filled this Provider before any instance is built, because the
     * field initializer on rsHttpClient calls clientManager.get() during construction.
     */
    @Inject
    private static Provider<HttpClient> clientManager;
    @Inject
    private static Application application;
    private RsHttpClient rsHttpClient = new RsHttpClient(clientManager.get());
    /**
     * Shared request description: the constructor sets host and path, Builder.build sets the rest,
     * and both call() and getResponse() send it.
     */
    RsHttpRequest rsHttpRequest = new RsHttpRequest();
    ResponseCallback<T> listener;
    Class<T> clazz;
    TypeReference<T> type;

    protected HttpRemoteApi(Context context, Executor executor, String domain, String path) {
        super(context, executor);
        rsHttpRequest.setHost(domain);
        rsHttpRequest.setPath(path);
    }

    @Override
    public T call() {
        Response<T> result;
        // A TypeReference wins over clazz when both are set, so generic payloads such as lists
        // decode with their full type.
        if (type == null) {
            result = rsHttpClient.executeResponse(rsHttpRequest, clazz);
        } else {
            result = rsHttpClient.executeResponse(rsHttpRequest, type.getType());
        }
        // filter must run before getData so that an error body becomes an exception, which
        // RoboAsyncTask hands to onException instead of onSuccess.
        filter(result);
        return result.getData();
    }

    /**
     * SneakyThrows lets the checked HttpResponseException below escape without a throws clause.
     */
    @SneakyThrows
    protected void filter(Response<T> result) {

        // A missing Response is reported as a ServerException with code 520.
        if (result == null) {
            throw new ServerException(520, "服务器错误，没有返回数据");
        }

        if (result.getError() != null) {
            String msg = result.getError().getMsg();
            int code = result.getError().getCode();
            HttpStatus resultCode;
            resultCode = HttpStatus.fromCode(code);
            // An error code that HttpStatus does not know becomes a plain RuntimeException
            // carrying the server message.
            if (resultCode == null) {
                throw new RuntimeException(result.getError().getMsg());
            }
            switch (resultCode) {
                case USERNAME_PWD_WRONG:
                    throw new UsernamePasswordWrongException(msg);
                case FIRST_LOGIN:
                // These statuses count as success: filter returns normally and call() still
                // returns getData().
                case OK:
                case NONE:
                    break;
                case SERVER_ERROR:
                    throw new ServerException(code, msg);
                case BAD_REQUEST:
                    throw new BadRequestException(result.getError().getMsg());
                case NOT_LOGIN:
                    throw new NotLoginException(msg);
                case NO_PERMISSION:
                    throw new NoPermissionException(msg);
                default:
                    // For statuses not matched above, a code of 404 would give a RuntimeException
                    // with a fixed message, while 502 would give an HttpResponseException with the
                    // server's code and message.
                    if (code >= 200 && code <= 500) {
                        throw new RuntimeException("数据错误,请反馈");
                    } else {
                        throw new HttpResponseException(code, msg);
                    }
            }
        }
    }

    /**
     * Sends the same request but returns the raw HttpResponse, skipping decoding and filter.
     */
    protected HttpResponse getResponse() {
        return rsHttpClient.executeRaw(rsHttpRequest);
    }

    @Override
    protected final void onException(Exception e) {
        Ln.e(e);
        if (listener != null) {
            listener.onException(e);
        }
    }

    @Override
    protected final void onFinally() {

        if (listener != null) {
            listener.onFinally();
        }
    }

    @Override
    protected final void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onSuccess(T t) {
        if (listener != null) {
            listener.onSuccess(t);
        }
    }

    public static class Builder<T> {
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

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Uses the shared thread pool from RsExecutorService, so requests built here run
         * concurrently with other tasks on that pool.
         */
        public HttpRemoteApi build() {
            // A null or empty host falls back to the server of the app's setting (AppConfig).
            if (StringUtils.isEmpty(host)) {
                host = AppConfig.baseUrl;
            }
            HttpRemoteApi result = new HttpRemoteApi(context, RsExecutorService.getThreadPoolExecutor(), host, path);
            result.listener = taskListener;
            result.rsHttpRequest.setParams(params);
            result.rsHttpRequest.setMethod(requestMethod.name());
            // Only a positive version adds a header: setVersion(3) sends "Version: 3", while 0 or
            // a negative value sends none.
            if (version > 0) {
                result.rsHttpRequest.getHeaders().put("Version", "" + version);
            }
            result.rsHttpRequest.setMultipart(isMultipart);
            result.clazz = clazz;
            result.type = type;
            return result;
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

        public Builder<T> setTaskListener(
                ResponseCallback<T> taskListener) {
            this.taskListener = taskListener;
            return this;

        }

        public Builder<T> setType(TypeReference<T> type) {
            this.type = type;

            return this;
        }

        public Builder<T> setVersion(int version) {
            this.version = version;
            return this;
        }


    }
}
