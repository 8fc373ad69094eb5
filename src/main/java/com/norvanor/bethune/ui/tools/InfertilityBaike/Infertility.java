/*
 * Holds one disease entry as a plain data record. Setters fill the numeric id and the text fields,
 * and getters feed the list and detail screens. The id is the key the detail screen matches
 * against. compareTo passes raw Comparable comparisons to compareWith, which reports every pair as
 * equal.
 */
package com.norvanor.bethune.ui.tools.InfertilityBaike;

/**
 * Implements raw Comparable, so a list of these can be passed to Collections.sort. Every
 * comparison returns 0 and that sort is stable, so a sorted list keeps its original order.
 */
public class Infertility implements Comparable {
    /**
     * The detail screen's lookup compares this to the INFERTLITY_JIBINID intent extra. Nothing
     * here enforces uniqueness.
     */
    private int id;
    private String name;
    private String pinyin;
    /**
     * Shown joined to departmentSub with no separator, so "A" and "B" display as "AB".
     */
    private String departmentMain;
    private String departmentSub;
    private String commonName;
    private String symptomKind;
    private String subtitle;
    /**
     * The detail screen checks this field and every section field down to complications for
     * emptiness, and hides a section whose text is empty.
     */
    private String examination;
    private String relatedDiseases;
    private String overview;
    private String cause;
    private String symptomDescription;
    private String treatment;
    private String prevention;
    private String diagnosisCategory;
    private String complications;
    private String source;
    private String updateTime;

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException if another is not an Infertility. A null argument
        // reaches compareWith, which never dereferences it.
        return compareWith((Infertility)another);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setDepartmentMain(String departmentMain) {
        this.departmentMain = departmentMain;
    }

    public String getDepartmentMain() {
        return departmentMain;
    }

    public void setDepartmentSub(String departmentSub) {
        this.departmentSub = departmentSub;
    }

    public String getDepartmentSub() {
        return departmentSub;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public void setSymptomKind(String symptomKind) {
        this.symptomKind = symptomKind;
    }

    public String getSymptomKind() {
        return symptomKind;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExamination(String examination) {
        this.examination = examination;
    }

    public String getExamination() {
        return examination;
    }

    public void setRelatedDiseases(String relatedDiseases) {
        this.relatedDiseases = relatedDiseases;
    }

    public String getRelatedDiseases() {
        return relatedDiseases;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getOverview() {
        return overview;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getCause() {
        return cause;
    }

    public void setSymptomDescription(String symptomDescription) {
        this.symptomDescription = symptomDescription;
    }

    public String getSymptomDescription() {
        return symptomDescription;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setPrevention(String prevention) {
        this.prevention = prevention;
    }

    public String getPrevention() {
        return prevention;
    }

    public void setDiagnosisCategory(String diagnosisCategory) {
        this.diagnosisCategory = diagnosisCategory;
    }

    public String getDiagnosisCategory() {
        return diagnosisCategory;
    }

    public void setComplications(String complications) {
        this.complications = complications;
    }

    public String getComplications() {
        return complications;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns 0 for any argument, including null, so no entry is ordered before or after another.
     */
    public int compareWith(Infertility infer){
        return 0;
    }
}
