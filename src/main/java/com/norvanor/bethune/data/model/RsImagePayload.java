package com.norvanor.bethune.data.model;

/**
 * Payload of a picture (type 5) or video (type 9) message: url on the server, or a file URI of localPath while sending.
 */
public class RsImagePayload extends RsPayload {
    private String url;
    private String localPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
