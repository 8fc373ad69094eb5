package com.norvanor.bethune.data.model;

/**
 * Payload of a text message (type 1).
 */
public class RsContentPayload extends RsPayload {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
