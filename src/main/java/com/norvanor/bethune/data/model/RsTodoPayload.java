package com.norvanor.bethune.data.model;

/**
 * Payload of a to-do message (type 4): text shown and the medical record it opens.
 */
public class RsTodoPayload extends RsPayload {
    private String content;
    private long recordId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
}
