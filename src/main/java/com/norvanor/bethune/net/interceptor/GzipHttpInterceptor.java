/*
 * Adds gzip to an Apache HttpClient exchange. As a request interceptor it offers gzip to the
 * server. As a response interceptor it swaps a gzip-encoded entity for a wrapper that inflates the
 * body as it is read. One instance can fill both roles, and it keeps no state.
 */
package com.norvanor.bethune.net.interceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip bodies and unpacks a gzip answer, so the rest of the client reads plain text.
 */
public class GzipHttpInterceptor implements HttpRequestInterceptor, HttpResponseInterceptor {

    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String ENCODING_GZIP = "gzip";

    @Override
    public void process(HttpRequest request, HttpContext context) {
        // An Accept-Encoding header the caller already set is left as it is.
        if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
            request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
        }
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        final HttpEntity entity = response.getEntity();
        if (entity == null) {
            return;
        }
        final Header encoding = entity.getContentEncoding();
        // Content-Encoding may list several codings, as in "gzip, identity". A gzip element at any
        // position and in any letter case triggers the wrapper.
        if (encoding != null) {
            for (HeaderElement element : encoding.getElements()) {
                if (element.getName().equalsIgnoreCase(ENCODING_GZIP)) {
                    response.setEntity(new GzipInflatingEntity(entity));
                    return;
                }
            }
        }
    }

    /** The wrapped entity's body read through a gzip stream; its length is unknown. */
    private static class GzipInflatingEntity extends HttpEntityWrapper {

        GzipInflatingEntity(HttpEntity wrapped) {
            super(wrapped);
        }

        @Override
        public InputStream getContent() throws IOException {
            // Each call opens a new inflating stream over the wrapped content.
            return new GZIPInputStream(wrappedEntity.getContent());
        }

        @Override
        public long getContentLength() {
            // -1 means unknown length, because the inflated size differs from the compressed
            // length the server sent.
            return -1;
        }
    }
}
