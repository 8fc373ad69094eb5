/*
 * Holds one past pregnancy, read only through getters, and Parcelable so it can be passed between
 * screens. The parcel keeps nulls: the id is written as a boxed value, and historyTime is written
 * as a long with -1 marking null.
 */
package com.norvanor.bethune.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One past pregnancy of the mother: pregnantType is a PregnantTypeEnum code.
 */
public class PregnantHistory implements Parcelable {
    private Integer id;
    private int pregnantType;
    private Date historyTime;
    private String comment;

    public PregnantHistory() {
    }

    protected PregnantHistory(Parcel in) {
        // readValue with the Integer class loader returns null when a null id was written, which
        // readInt could not do.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        pregnantType = in.readInt();
        long time = in.readLong();
        // -1 is the marker writeToParcel uses for a null date; any other value is milliseconds
        // since the epoch and becomes a Date.
        historyTime = time == -1 ? null : new Date(time);
        comment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(pregnantType);
        // Writes -1 for a missing date, otherwise Date.getTime in milliseconds, matching the check
        // in the parcel constructor.
        dest.writeLong(historyTime == null ? -1 : historyTime.getTime());
        dest.writeString(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PregnantHistory> CREATOR = new Creator<PregnantHistory>() {
        @Override
        public PregnantHistory createFromParcel(Parcel in) {
            return new PregnantHistory(in);
        }

        @Override
        public PregnantHistory[] newArray(int size) {
            return new PregnantHistory[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public int getPregnantType() {
        return pregnantType;
    }

    public Date getHistoryTime() {
        return historyTime;
    }

    public String getComment() {
        return comment;
    }
}
