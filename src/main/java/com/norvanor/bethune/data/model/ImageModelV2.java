/*
 * Carries one picture through picking, uploading and display. Its setters let screens fill it in
 * step by step. It is Parcelable, so it can travel in intents and inside AntenatalCare's image
 * list. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.norvanor.bethune.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture being uploaded or shown: uploadStatus 3 is picked but not yet uploaded; courseId is the record it belongs to; takeTime in seconds.
 */
public class ImageModelV2 implements Parcelable {
    private String url;
    /**
     * 0 until setUploadStatus is called; only the value 3 has a meaning given in this class.
     */
    private int uploadStatus;
    /**
     * 0 until set, so a picture that is not yet tied to a record has courseId 0.
     */
    private int courseId;
    private long takeTime;
    private int imageType;
    private String userComment;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public ImageModelV2() {
    }

    /**
     * Reads in the same order writeToParcel writes: url, uploadStatus, courseId, takeTime,
     * imageType, userComment. Any change must be made on both sides.
     */
    protected ImageModelV2(Parcel in) {
        url = in.readString();
        uploadStatus = in.readInt();
        courseId = in.readInt();
        takeTime = in.readLong();
        imageType = in.readInt();
        userComment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(uploadStatus);
        dest.writeInt(courseId);
        dest.writeLong(takeTime);
        dest.writeInt(imageType);
        dest.writeString(userComment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * AntenatalCare passes this CREATOR to createTypedArrayList to rebuild its images list, so it
     * must stay public and static.
     */
    public static final Creator<ImageModelV2> CREATOR = new Creator<ImageModelV2>() {
        @Override
        public ImageModelV2 createFromParcel(Parcel in) {
            return new ImageModelV2(in);
        }

        @Override
        public ImageModelV2[] newArray(int size) {
            return new ImageModelV2[size];
        }
    };
}
