package com.norvanor.bethune.ui.discovery.views;

/**
 * RxBus event posted when the pregnancy status has been edited.
 */
public class DiscoveryPregnantStatus {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
