// Stand-in for OneAPM's OkHttp 2 instrumentation (com.blueware.agent.android.instrumentation.okhttp2, not served
// by any registry): hands on to com.squareup.okhttp.Request.Builder.
package com.blueware.agent.android.instrumentation.okhttp2;

import com.squareup.okhttp.Request;

public class OkHttp2Instrumentation {

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
