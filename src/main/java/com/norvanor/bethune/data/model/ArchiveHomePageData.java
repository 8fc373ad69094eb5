package com.norvanor.bethune.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * One person's archive home page (GET /app/s/archives/): the person and the latest or current item of
 * each archive part. A new instance already holds an empty PersonInfo, which the archive tab's
 * placeholder pages rely on.
 */
public class ArchiveHomePageData implements Serializable {
    private PersonInfo personInfo = new PersonInfo();
    private ArchiveMedicalRecord medicalRecord;
    private GrowthInfo growthInfo;
    private List<GrowthRecord> healthIndices;
    private List<VaccineInfo> vaccineInfo;
    private PregnantCare pregnantCare;

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public ArchiveMedicalRecord getMedicalRecord() {
        return medicalRecord;
    }

    public GrowthInfo getGrowthInfo() {
        return growthInfo;
    }

    public List<GrowthRecord> getHealthIndices() {
        return healthIndices;
    }

    public List<VaccineInfo> getVaccineInfo() {
        return vaccineInfo;
    }

    public PregnantCare getPregnantCare() {
        return pregnantCare;
    }
}
