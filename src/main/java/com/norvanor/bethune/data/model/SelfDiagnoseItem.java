package com.norvanor.bethune.data.model;

/**
 * One self-service entry: its label and the page it opens.
 */
public class SelfDiagnoseItem {
    private String nightServesType;
    private String url;

    public String getNightServesType() {
        return nightServesType;
    }

    public String getUrl() {
        return url;
    }
}
