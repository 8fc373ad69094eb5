package com.norvanor.bethune.net;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.norvanor.bethune.net.rpc.Response;
import com.norvanor.bethune.net.rpc.RsHttpRequest;
import com.norvanor.bethune.net.rpc.RsHttpResponse;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;

/**
 * Loader variant that never throws. Any failure comes back as a Response carrying an error, and no
 * error filter is applied.
 */
public class HttpRemoteApiLoader<T> extends AsyncTaskLoader<Response<T>>{
    @Inject
    private static Provider<HttpClient> clientManager;
    private RsHttpClient rsHttpClient = new RsHttpClient(clientManager.get());
    RsHttpRequest rsHttpRequest = new RsHttpRequest();
    Class<T> clazz;
    TypeReference<T> typeReference;
    Type type;
    private Response<T> response;


    public HttpRemoteApiLoader(Context context, Executor executor, String host, String path) {
        super(context);
        rsHttpRequest.setHost(host);
        rsHttpRequest.setPath(path);
    }

    @Override
    public Response<T> loadInBackground() {

        try {
            // Precedence is type, then typeReference, then clazz.
            if (type != null) {
                response = rsHttpClient.executeResponse(rsHttpRequest, type);
            } else if (typeReference != null) {
                response = rsHttpClient.executeResponse(rsHttpRequest, typeReference.getType());
            } else {
                response = rsHttpClient.executeResponse(rsHttpRequest, clazz);
            }
        } catch (Exception e) {
            // The exception's message is wrapped with code 500. response is not replaced, so a
            // failed first load is retried on the next start.
            return RsHttpResponse.error(new com.norvanor.bethune.net.rpc.Error(HttpStatus.SC_INTERNAL_SERVER_ERROR, e.getMessage()));
        }

        return response;

    }

    @Override
    protected void onStartLoading() {
        // Reuses the last successful response unless content changed.
        if (takeContentChanged() || response == null) {
            forceLoad();
        }
    }
}
