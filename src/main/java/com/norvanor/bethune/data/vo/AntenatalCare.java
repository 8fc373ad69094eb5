/*
 * Holds one antenatal checkup of the plan together with its pictures. It is Parcelable, and its
 * list of ImageModelV2 is parcelled through that class's CREATOR. finishTime is stored in seconds,
 * as the server sends it, but the getter and setter work in milliseconds. The parcel carries the
 * raw field in seconds. startTime has no such conversion.
 */
package com.norvanor.bethune.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvanor.bethune.data.model.ImageModelV2;

import java.util.List;

/**
 * One antenatal checkup of the plan: status 1 done; startTime and finishTime in seconds as the server
 * sends them (getFinishTime answers milliseconds, as the detail screens format it); images taken at it.
 */
public class AntenatalCare implements Parcelable {
    private int serialNumber;
    private int startWeek;
    private int endWeek;
    private int status;
    private long startTime;
    private long finishTime;
    private String comment;
    private List<ImageModelV2> images;

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(int startWeek) {
        this.startWeek = startWeek;
    }

    public int getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(int endWeek) {
        this.endWeek = endWeek;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns seconds unchanged, unlike getFinishTime, so callers must scale it themselves before
     * formatting.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        // Converts stored seconds to milliseconds; 1700000000 becomes 1700000000000.
        return finishTime * 1000L;
    }

    public void setFinishTime(long finishTime) {
        // Expects milliseconds and drops any sub-second part. For example, 1700000000999 is stored
        // as 1700000000, and getFinishTime then gives 1700000000000, so a round trip loses up to
        // 999 ms.
        this.finishTime = finishTime / 1000L;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<ImageModelV2> getImages() {
        return images;
    }

    public void setImages(List<ImageModelV2> images) {
        this.images = images;
    }

    public AntenatalCare() {
    }

    protected AntenatalCare(Parcel in) {
        serialNumber = in.readInt();
        startWeek = in.readInt();
        endWeek = in.readInt();
        status = in.readInt();
        startTime = in.readLong();
        // Reads the raw seconds field rather than going through setFinishTime, so no conversion
        // happens across a parcel.
        finishTime = in.readLong();
        comment = in.readString();
        // Matches writeTypedList; a null list is written as -1 and read back as null.
        images = in.createTypedArrayList(ImageModelV2.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serialNumber);
        dest.writeInt(startWeek);
        dest.writeInt(endWeek);
        dest.writeInt(status);
        dest.writeLong(startTime);
        // Writes the stored field in seconds, not getFinishTime, so it must stay in step with the
        // raw read in the parcel constructor.
        dest.writeLong(finishTime);
        dest.writeString(comment);
        dest.writeTypedList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AntenatalCare> CREATOR = new Creator<AntenatalCare>() {
        @Override
        public AntenatalCare createFromParcel(Parcel in) {
            return new AntenatalCare(in);
        }

        @Override
        public AntenatalCare[] newArray(int size) {
            return new AntenatalCare[size];
        }
    };
}
