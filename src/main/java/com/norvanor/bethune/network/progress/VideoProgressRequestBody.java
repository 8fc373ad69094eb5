/*
 * Streams a file as a video/mp4 request body. After each chunk of up to 2048 bytes reaches the
 * sink, it posts the percent sent so far to the main thread through UploadCallbacks. Each report
 * is tagged with the local path, so the receiver can tell uploads apart.
 */
package com.norvanor.bethune.network.progress;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;

/**
 * A video file as an upload body that reports how much of it is sent, in percent, to the chat
 * screen on the main thread while it is written.
 */
public class VideoProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        /**
         * result is the percent sent so far, from 0 to 100, for the upload of localPath.
         */
        void onUploadResult(String localPath, int result);
    }

    private final File file;
    private final String localPath;
    private final UploadCallbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VideoProgressRequestBody(File file, String localPath, UploadCallbacks callbacks) {
        this.file = file;
        this.localPath = localPath;
        this.callbacks = callbacks;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("video/mp4");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long sent = 0;
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                sent += read;
                // The percent is computed as a long before narrowing, so 1024 of 4096 bytes gives
                // 25. An empty file never enters the loop, so a zero length is never divided by.
                final int percent = (int) (sent * 100 / total);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onUploadResult(localPath, percent);
                    }
                });
            }
        } finally {
            // The file stream is closed even when a write to the sink throws.
            in.close();
        }
    }
}
