/*
 * A mutable holder for one request's settings, filled through setters by the code that builds and
 * sends the call.
 */
package com.norvanor.bethune.net.rpc;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the server: host and path (joined as the URL), method name, parameters, headers
 * and whether the body goes as multipart.
 */
public class RsHttpRequest {

    private String host;

    private String path;

    /**
     * The method is held as a name string, such as the "GET" that RequestMethod.GET.name() gives
     * in ApiGet.
     */
    private String method;

    /**
     * The given map is stored by reference, so later changes by the caller show in the request.
     */
    private Map<String, Object> params;

    /**
     * Created empty with the request and given no setter, so callers add headers to the returned
     * map itself.
     */
    private Map<String, String> headers = new HashMap<String, String>();

    private boolean multipart;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }
}
