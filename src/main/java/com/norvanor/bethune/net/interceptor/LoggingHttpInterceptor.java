/*
 * Logs HTTP traffic at debug level, acting as both a request and a response interceptor on the
 * client. For a request it logs the request line, the headers and any non-multipart body. For a
 * response it logs the status line, the headers and the body, inflating gzip bodies only for the
 * log text. Bodies are buffered before they are read and put back afterwards, so the real sender
 * or reader still gets the full content. With debug logging off, nothing is read or changed.
 */
package com.norvanor.bethune.net.interceptor;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;
import org.apache.http.protocol.HttpContext;

import roboguice.util.Ln;

public class LoggingHttpInterceptor implements HttpRequestInterceptor,
        HttpResponseInterceptor {

    @Override
    public void process(final HttpRequest request, final HttpContext context) throws IOException {

        if (Ln.isDebugEnabled()) {
            Ln.d(request.getRequestLine());
            for (final Header h : request.getAllHeaders()) {
                Ln.d(h);
            }
            if (request instanceof HttpEntityEnclosingRequest) {
                final HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
                // A null entity means a request without a body, and multipart bodies are left out
                // of the log.
                if (entity != null && !(entity instanceof MultipartEntity)) {
                    // Reading a streamed entity would use it up, so it is buffered and the
                    // buffered copy replaces it in the request before the text is logged.
                    final HttpEntity buffered = new BufferedHttpEntity(entity);
                    ((HttpEntityEnclosingRequest) request).setEntity(buffered);
                    Ln.d(EntityUtils.toString(buffered));
                }
            }
        }
    }

    @Override
    public void process(final HttpResponse response, final HttpContext context) throws IOException {
        if (Ln.isDebugEnabled()) {
            Ln.d(response.getStatusLine());
            final Header[] headers = response.getAllHeaders();
            final boolean isGzip = isGzip(response);
            for (final Header h : headers) {
                Ln.d(h);
            }
            final HttpEntity entity = response.getEntity();
            // Only a BasicHttpEntity is logged, because its content can be swapped back in
            // afterwards; other entity types pass through unlogged.
            if (entity != null && entity instanceof BasicHttpEntity) {
                final BufferedHttpEntity buffer = new BufferedHttpEntity(entity);

                // The buffer holds the bytes as they arrived, so for gzip they are inflated into a
                // separate stream, of unknown length (-1), only to build the log text.
                if (isGzip) {
                    final GZIPInputStream gzip = new GZIPInputStream(buffer.getContent());
                    try {
                        Ln.d(EntityUtils.toString(new InputStreamEntity(gzip, -1)));
                    } finally {
                        gzip.close();
                    }
                } else {
                    Ln.d(EntityUtils.toString(buffer));
                }
                ((BasicHttpEntity) entity).setContent(buffer.getContent());
            }
        }
    }

    /** Check if the given HTTP response has a gzip content encoding. */
    public boolean isGzip(final HttpResponse response) {
        if (response != null) {
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                final Header ceheader = entity.getContentEncoding();
                if (ceheader != null) {
                    // Content-Encoding may list several codings, such as "deflate, gzip"; any
                    // element named gzip, in any letter case, gives true. A null response, entity
                    // or header gives false.
                    final HeaderElement[] codecs = ceheader.getElements();
                    for (int i = 0; i < codecs.length; i++) {
                        if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
