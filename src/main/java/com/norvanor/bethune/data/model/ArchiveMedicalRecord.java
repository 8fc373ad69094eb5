package com.norvanor.bethune.data.model;

import java.io.Serializable;

/**
 * The latest medical record on an archive home page, with its newest course. courseDate is in
 * seconds.
 */
public class ArchiveMedicalRecord implements Serializable {
    private String disease;
    private long courseDate;
    private String doctorAdvice;
    private String courseDescription;

    public String getDisease() {
        return disease;
    }

    public long getCourseDate() {
        return courseDate;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public String getCourseDescription() {
        return courseDescription;
    }
}
