/*
 * Holds one symptom entry, made up of its text, a numeric category and an index, with plain
 * getters and setters that do no validation.
 */
package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.ui.tools.NotProguard;

@NotProguard
public class SympToms {
    /**
     * The fields are package-private, so other classes in this package can read or write them
     * without the accessors.
     */
    String symptom;
    int symptomCategory;
    int index;

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public int getSymptomCategory() {
        return symptomCategory;
    }

    public void setSymptomCategory(int symptomCategory) {
        this.symptomCategory = symptomCategory;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
