package com.norvanor.bethune.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A medical record of one family member. recordType 1 is health care (named by type), otherwise a
 * disease (named by disease); channel 1 is a record the user created. isRead is a
 * DiagnosisReadStatus ordinal.
 */
@DatabaseTable(tableName = "diagnosis_history")
public class DiagnosisHistoryModel implements Serializable {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private long personId;
    @DatabaseField
    private long lastReportDate;
    @DatabaseField
    private int isRead;
    @DatabaseField
    private int recordType;
    @DatabaseField
    private int channel;
    @DatabaseField
    private String type;
    @DatabaseField
    private String disease;
    @DatabaseField
    private String description;
    @DatabaseField
    private long updateTime;
    @DatabaseField
    private long updatedAt;

    public int getId() {
        return id;
    }

    public long getLastReportDate() {
        return lastReportDate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getChannel() {
        return channel;
    }

    public String getType() {
        return type;
    }

    public String getDisease() {
        return disease;
    }

    public String getDescription() {
        return description;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
