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
    @DatabaseField(id = true)
    private Integer id;
    @DatabaseField
    private long recordId;
    @DatabaseField
    private int recordType;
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
    @DatabaseField
    private String minorDiagnoseTitleList;
    @DatabaseField
    private String check;
    @DatabaseField
    private String other;
    @DatabaseField
    private String imageUrlArray;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiagnoseTitle() {
        return diagnoseTitle;
    }

    public void setDiagnoseTitle(String diagnoseTitle) {
        this.diagnoseTitle = diagnoseTitle;
    }

    public int getDiagnoseType() {
        return diagnoseType;
    }

    public void setDiagnoseType(int diagnoseType) {
        this.diagnoseType = diagnoseType;
    }

    public int getDiagnoseStatus() {
        return diagnoseStatus;
    }

    public void setDiagnoseStatus(int diagnoseStatus) {
        this.diagnoseStatus = diagnoseStatus;
    }

    public String getHealthTitle() {
        return healthTitle;
    }

    public void setHealthTitle(String healthTitle) {
        this.healthTitle = healthTitle;
    }

    public String getHealthQuestion() {
        return healthQuestion;
    }

    public void setHealthQuestion(String healthQuestion) {
        this.healthQuestion = healthQuestion;
    }

    public String getHealthAnswer() {
        return healthAnswer;
    }

    public void setHealthAnswer(String healthAnswer) {
        this.healthAnswer = healthAnswer;
    }

    public String getMainReport() {
        return mainReport;
    }

    public void setMainReport(String mainReport) {
        this.mainReport = mainReport;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getMinorDiagnoseTitleList() {
        return minorDiagnoseTitleList;
    }

    public void setMinorDiagnoseTitleList(String minorDiagnoseTitleList) {
        this.minorDiagnoseTitleList = minorDiagnoseTitleList;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getImageUrlArray() {
        return imageUrlArray;
    }

    public void setImageUrlArray(String imageUrlArray) {
        this.imageUrlArray = imageUrlArray;
    }
}
