package com.norvanor.bethune.data.model;

import java.io.Serializable;

/**
 * A mother's current or next antenatal checkup on the archive home page. status 2 is finished;
 * finishTime is in seconds. The server sends the comment as "commment".
 */
public class PregnantCare implements Serializable {
    private int serialNumber;
    private int status;
    private long finishTime;
    private String commment;

    public int getSerialNumber() {
        return serialNumber;
    }

    public int getStatus() {
        return status;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getCommment() {
        return commment;
    }
}
