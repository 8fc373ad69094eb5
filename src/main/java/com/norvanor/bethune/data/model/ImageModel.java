/*
 * Holds one checkup picture for the image list, readable only through getters, so its values come
 * from deserialization or a parcel. It can be passed between Android components as a Parcelable
 * and sorted with Collections.sort or a sorted list through compareTo.
 */
package com.norvanor.bethune.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A checkup picture of the image list; takeTime and uploadDate in seconds, imageType a CheckType id
 * and imageTypeName its name. Ordered newest first by the day it shows (takeTime, else uploadDate).
 */
public class ImageModel implements Parcelable, Comparable<ImageModel> {
    private String url;
    private long takeTime;
    private long uploadDate;
    private int imageType;
    private String comment;
    private String imageTypeName;

    public String getUrl() {
        return url;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public long getUploadDate() {
        return uploadDate;
    }

    public int getImageType() {
        return imageType;
    }

    public String getComment() {
        return comment;
    }

    public String getImageTypeName() {
        return imageTypeName;
    }

    /**
     * A takeTime of 0 means no capture time was given, so the upload time is used instead; for
     * example takeTime 0 and uploadDate 1700 give 1700.
     */
    private long shownTime() {
        return takeTime == 0 ? uploadDate : takeTime;
    }

    @Override
    public int compareTo(ImageModel other) {
        // The arguments are swapped so the larger time sorts first: a at 200 and b at 100 gives
        // Long.compare(100, 200) = -1, putting a before b. Long.compare avoids the overflow that
        // subtracting two longs could cause.
        return Long.compare(other.shownTime(), shownTime());
    }

    public ImageModel() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them (string, long, long, int, string,
     * string); changing one side without the other shifts every later field.
     */
    protected ImageModel(Parcel in) {
        url = in.readString();
        takeTime = in.readLong();
        uploadDate = in.readLong();
        imageType = in.readInt();
        comment = in.readString();
        imageTypeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(takeTime);
        dest.writeLong(uploadDate);
        dest.writeInt(imageType);
        dest.writeString(comment);
        dest.writeString(imageTypeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild ImageModel objects and arrays from a parcel.
     */
    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
