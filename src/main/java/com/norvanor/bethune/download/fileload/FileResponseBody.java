/*
 * Wraps a response body so that each read posts a FileLoadingBean with the cumulative byte count
 * and the content length to RxBus; content type and length come from the wrapped body.
 */
package com.norvanor.bethune.download.fileload;

import com.norvanor.bethune.utils.RxBus;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class FileResponseBody extends ResponseBody {
    Response response;
    public FileResponseBody(Response response) {
        this.response = response;
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new ForwardingSource(response.body().source()) {
            // A running total that starts at zero again for each call to source().
            long bytesRead = 0;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long currentBytesRead = super.read(sink, byteCount);
                // -1 marks the end of the stream and adds nothing, so the final event repeats the
                // full count, for example 2048000 of 2048000.
                bytesRead += currentBytesRead == -1 ? 0 : currentBytesRead;
                // OkHttp reports a contentLength of -1 when the length is unknown.
                RxBus.getInstance().post(new FileLoadingBean(contentLength(), bytesRead));
                return currentBytesRead;
            }
        });
    }
}
