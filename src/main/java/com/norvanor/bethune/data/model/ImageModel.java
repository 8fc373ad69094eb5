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

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public long getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(long uploadDate) {
        this.uploadDate = uploadDate;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImageTypeName() {
        return imageTypeName;
    }

    public void setImageTypeName(String imageTypeName) {
        this.imageTypeName = imageTypeName;
    }

    private long shownTime() {
        return takeTime == 0 ? uploadDate : takeTime;
    }

    @Override
    public int compareTo(ImageModel other) {
        return Long.compare(other.shownTime(), shownTime());
    }

    public ImageModel() {
    }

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
