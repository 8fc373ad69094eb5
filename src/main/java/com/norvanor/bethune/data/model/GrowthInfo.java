package com.norvanor.bethune.data.model;

import java.io.Serializable;

/**
 * A baby's current development assessment round on the archive home page. status 0 pending, 1
 * finished; finishedAt is in seconds.
 */
public class GrowthInfo implements Serializable {
    private int serial;
    private int status;
    private long finishedAt;
    private String doctorAdvice;

    public int getSerial() {
        return serial;
    }

    public int getStatus() {
        return status;
    }

    public long getFinishedAt() {
        return finishedAt;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }
}
