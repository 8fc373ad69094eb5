package com.norvanor.bethune.data.model;

/**
 * Payload of a page message (type 6): a link with its text and page title.
 */
public class RsPagePayload extends RsPayload {
    private String url;
    private String text;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
