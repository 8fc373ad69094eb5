package com.norvanor.bethune.ui.discovery.views;

/**
 * RxBus event posted when the search text was cleared; type names what was being searched.
 */
public class DiscoveryNullData {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
