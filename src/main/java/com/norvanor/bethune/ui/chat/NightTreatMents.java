/*
 * Plain holder for one night-service treatment: id, type, priority, symptom, its list of signs,
 * deal and desc. Each field has a getter and all but symptoms a setter; nothing here checks values
 * or splits deal into steps.
 */
package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.ui.tools.NotProguard;

import java.util.List;

/**
 * One night-service treatment: the symptom, its signs (symptoms), what to do (deal, steps split by
 * full-width commas) and priority 0 urgent / 1 normal.
 */
@NotProguard
public class NightTreatMents {
    /**
     * Primitive fields read as 0 when a value was never set.
     */
    long id;
    int nightServesType;
    int priority;
    String symptom;
    List<String> symptoms;
    String deal;
    String desc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNightServesType() {
        return nightServesType;
    }

    public void setNightServesType(int nightServesType) {
        this.nightServesType = nightServesType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this treatment; it stays
     * null until something fills the field directly.
     */
    public List<String> getSymptoms() {
        return symptoms;
    }

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
