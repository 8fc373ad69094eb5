// Stand-in for the Baidu speech SDK (com.baidu.speech, not served by any registry): the helpers the SDK's slot
// upload uses; they hand on to TextUtils and HttpURLConnection.
package com.baidu.speech;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class EventContext {

    public EventContext(Context context) {
    }

    public String join(List<String> items, String separator) {
        return TextUtils.join(separator, items);
    }

    /**
     * Sends body (if any) with the headers and returns the answer as UTF-8 text.
     */
    public String httpRequest(String url, Map<String, String> headers, byte[] body, boolean post) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(post ? "POST" : "GET");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post && body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
