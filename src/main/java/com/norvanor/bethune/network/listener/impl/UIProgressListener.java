package com.norvanor.bethune.network.listener.impl;

import android.os.Handler;
import android.os.Looper;

/**
 * Progress of an upload, handed to the main thread: onUIStart once at the first bytes,
 * onUIProgress on each write, onUIFinish when all bytes are written.
 */
public abstract class UIProgressListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public void onProgress(final long bytesWritten, final long contentLength, final boolean done) {
        final boolean first = !started;
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (first) {
                    onUIStart(bytesWritten, contentLength, done);
                }
                onUIProgress(bytesWritten, contentLength, done);
                if (done) {
                    onUIFinish(bytesWritten, contentLength, done);
                }
            }
        });
    }

    public abstract void onUIProgress(long bytesWritten, long contentLength, boolean done);

    public void onUIStart(long bytesWritten, long contentLength, boolean done) {
    }

    public void onUIFinish(long bytesWritten, long contentLength, boolean done) {
    }
}
