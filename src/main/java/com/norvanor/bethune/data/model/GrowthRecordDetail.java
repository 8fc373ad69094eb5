package com.norvanor.bethune.data.model;

import java.io.Serializable;

/**
 * One measurement as the record screens send and list it: type a CollectedDataType ordinal, value in grams or millimetres, familyMember a FamilyMember ordinal, times in seconds, status a BabyHealthyStatus code.
 */
public class GrowthRecordDetail implements Serializable {
    private int id;
    private long personId;
    private int type;
    private int value;
    private int familyMember;
    private long recordDate;
    private long recordTime;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getFamilyMember() {
        return familyMember;
    }

    public void setFamilyMember(int familyMember) {
        this.familyMember = familyMember;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getStatus() {
        return status;
    }
}
