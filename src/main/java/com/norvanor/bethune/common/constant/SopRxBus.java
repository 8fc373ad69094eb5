/*
 * Message object carrying one timestamp, read and written through its getter and setter.
 */
package com.norvanor.bethune.common.constant;

/**
 * 只为了传递信息
 */
public class SopRxBus {
    long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
