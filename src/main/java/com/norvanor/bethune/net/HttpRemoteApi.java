package com.norvanor.bethune.net;

import android.app.Application;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.norvanor.bethune.exception.BadRequestException;
import com.norvanor.bethune.exception.NoPermissionException;
import com.norvanor.bethune.exception.NotLoginException;
import com.norvanor.bethune.exception.ServerException;
import com.norvanor.bethune.exception.UsernamePasswordWrongException;
import com.norvanor.bethune.common.constant.HttpStatus;
import com.norvanor.bethune.callback.ResponseCallback;
import com.norvanor.bethune.net.rpc.Response;
import com.norvanor.bethune.net.rpc.RsHttpRequest;

import java.util.concurrent.Executor;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;

import roboguice.util.Ln;
import roboguice.util.RoboAsyncTask;

/**
 * Async task that sends one request, turns the server's error field into exceptions and returns
 * the data field. Every callback goes to an optional listener.
 */
public class HttpRemoteApi<T>
        extends RoboAsyncTask<T> {
    @Inject
    private static Provider<HttpClient> clientManager;
    @Inject
    private static Application application;
    /**
     * This initializer reads the statically injected provider, so static injection must have run
     * before any instance is built.
     */
    private RsHttpClient rsHttpClient = new RsHttpClient(clientManager.get());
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
        // A TypeReference, needed for generic results, wins over clazz when both are set.
        if (type == null) {
            result = rsHttpClient.executeResponse(rsHttpRequest, clazz);
        } else {
            result = rsHttpClient.executeResponse(rsHttpRequest, type.getType());
        }
        // Runs before getData so an error response surfaces as an exception and reaches
        // onException instead of onSuccess.
        filter(result);
        return result.getData();
    }

    /**
     * HttpResponseException is checked; SneakyThrows lets it leave without a throws clause.
     */
    @SneakyThrows
    protected void filter(Response<T> result) {

        // A missing parsed body is reported as server error 520.
        if (result == null) {
            throw new ServerException(520, "服务器错误，没有返回数据");
        }

        if (result.getError() != null) {
            String msg = result.getError().getMsg();
            int code = result.getError().getCode();
            HttpStatus resultCode;
            resultCode = HttpStatus.fromCode(code);
            // Codes unknown to HttpStatus fail with the server's own message.
            if (resultCode == null) {
                throw new RuntimeException(result.getError().getMsg());
            }
            switch (resultCode) {
                case USERNAME_PWD_WRONG:
                    throw new UsernamePasswordWrongException(msg);
                case FIRST_LOGIN:
                // These codes count as success, so the data is returned.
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
                    // Other known codes from 200 to 500 inclusive give a generic data error; the
                    // rest, e.g. 502, keep their code.
                    if (code >= 200 && code <= 500) {
                        throw new RuntimeException("数据错误,请反馈");
                    } else {
                        throw new HttpResponseException(code, msg);
                    }
            }
        }
    }

    protected HttpResponse getResponse() {
        return rsHttpClient.executeRaw(rsHttpRequest);
    }

    @Override
    protected final void onException(Exception e) {
        // Logs first, then forwards to the listener if there is one.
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

}
