/*
 * Wraps an OkHttp request body so that each chunk it writes is counted and reported to a
 * UIProgressListener. Content type and length come straight from the wrapped body.
 */
package com.norvanor.bethune.network.helper;

import com.norvanor.bethune.network.listener.impl.UIProgressListener;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body so that the bytes it writes are reported to a progress listener.
 */
public class ProgressHelper {

    public static RequestBody wrapWithProgress(final RequestBody body, final UIProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // If the body reports -1 for an unknown length, written never equals total, so
                // done is never signalled.
                final long total = contentLength();
                // The counting sink sits between the wrapped body and the real sink. Bytes pass
                // through before they are counted, so a write that throws reports nothing.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        listener.onProgress(written, total, written == total);
                    }
                });
                body.writeTo(counting);
                // The flush pushes bytes still buffered in counting on to the real sink, so the
                // final progress report is made.
                counting.flush();
            }
        };
    }
}
