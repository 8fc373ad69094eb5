package com.norvanor.bethune.data.vo;

import java.io.Serializable;

/**
 * One dose in the vaccine plan: type "必打" for a required dose; status 1 done, 0 not yet; startDate and endDate in seconds, dateStr the age it is due at.
 */
public class Vaccine implements Serializable, Comparable<Vaccine> {
    private String name;
    private int serial;
    private String serialDesc;
    private String type;
    private int status;
    private long startDate;
    private long endDate;
    private String dateStr;

    public String getName() {
        return name;
    }

    public int getSerial() {
        return serial;
    }

    public String getSerialDesc() {
        return serialDesc;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getDateStr() {
        return dateStr;
    }

    /** Doses sort by the date they are due from. */
    @Override
    public int compareTo(Vaccine another) {
        return startDate < another.startDate ? -1 : (startDate == another.startDate ? 0 : 1);
    }
}
