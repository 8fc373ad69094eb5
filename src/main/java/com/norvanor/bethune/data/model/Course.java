/*
 * Maps one visit of a medical record to the course table. Apart from imageUrlArray, every field
 * has only a getter, so values are filled by ORMLite when rows are read or by other
 * reflection-based binding, and only the image list can be changed from code. Being Serializable,
 * a visit can be passed whole.
 */
package com.norvanor.bethune.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One visit in a medical record. recordType 1 is a health-care entry (healthTitle, healthQuestion,
 * healthAnswer); otherwise a disease diagnosis. date is in seconds; imageUrlArray joins urls with
 * commas.
 */
@DatabaseTable(tableName = "course")
public class Course implements Serializable {
    /**
     * With id = true, the key is not generated by the database and must be set before create.
     * Integer lets it be null until then.
     */
    @DatabaseField(id = true)
    private Integer id;
    @DatabaseField
    private long recordId;
    /**
     * Only 1 selects the health-care fields. Any other value, including the 0 of a row that never
     * set it, is read as a disease diagnosis.
     */
    @DatabaseField
    private int recordType;
    /**
     * Seconds, so multiply by 1000 before building a Date or calling millisecond APIs: 1500000000
     * becomes 1500000000000 ms.
     */
    @DatabaseField
    private long date;
    @DatabaseField
    private String description;
    @DatabaseField
    private String diagnoseTitle;
    @DatabaseField
    private int diagnoseType;
    @DatabaseField
    private int diagnoseStatus;
    @DatabaseField
    private String healthTitle;
    @DatabaseField
    private String healthQuestion;
    @DatabaseField
    private String healthAnswer;
    @DatabaseField
    private String mainReport;
    @DatabaseField
    private String medicalHistory;
    @DatabaseField
    private String medicine;
    /**
     * One string column whose inner format is not parsed by this class.
     */
    @DatabaseField
    private String minorDiagnoseTitleList;
    @DatabaseField
    private String check;
    @DatabaseField
    private String other;
    /**
     * Splitting on commas gives each address, e.g. "a.jpg,b.jpg" gives two. A null or empty value
     * means the visit has no images.
     */
    @DatabaseField
    private String imageUrlArray;

    public Integer getId() {
        return id;
    }

    public long getRecordId() {
        return recordId;
    }

    public int getRecordType() {
        return recordType;
    }

    public long getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getDiagnoseTitle() {
        return diagnoseTitle;
    }

    public int getDiagnoseType() {
        return diagnoseType;
    }

    public int getDiagnoseStatus() {
        return diagnoseStatus;
    }

    public String getHealthTitle() {
        return healthTitle;
    }

    public String getHealthQuestion() {
        return healthQuestion;
    }

    public String getHealthAnswer() {
        return healthAnswer;
    }

    public String getMainReport() {
        return mainReport;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public String getMedicine() {
        return medicine;
    }

    public String getMinorDiagnoseTitleList() {
        return minorDiagnoseTitleList;
    }

    public String getCheck() {
        return check;
    }

    public String getOther() {
        return other;
    }

    public String getImageUrlArray() {
        return imageUrlArray;
    }

    /**
     * The only setter, so adding or removing one image means rewriting the whole comma-joined
     * string.
     */
    public void setImageUrlArray(String imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }
}
