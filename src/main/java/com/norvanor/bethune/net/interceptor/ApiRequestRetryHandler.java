/*
 * Decides whether a request that failed with an I/O error is retried: the default handler's
 * exception and count rules still apply, but the answer can be yes only for GET requests.
 */
package com.norvanor.bethune.net.interceptor;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class ApiRequestRetryHandler extends DefaultHttpRequestRetryHandler {

    public ApiRequestRetryHandler() {
        // Allows up to three retries; true lets the default handler also retry requests that were
        // already fully sent.
        super(3, true);
    }

    public ApiRequestRetryHandler(int retryCount) {
        super(retryCount, true);
    }

    @Override
    public boolean retryRequest(
            IOException exception, int executionCount, HttpContext context) {
        HttpRequest req = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
        boolean isGet = req.getRequestLine().getMethod().equalsIgnoreCase("GET");
        boolean isRetry = super.retryRequest(exception, executionCount, context);
        // Both conditions must hold, so a POST that hits an error is never resent, whatever the
        // count.
        return isGet && isRetry;
    }
}
