/*
 * Carries two symptom entries side by side: the same three fields as SympToms, plus a second set
 * with the Extra suffix. It does not extend SympToms, so it cannot be passed where a SympToms is
 * expected.
 */
package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.ui.tools.NotProguard;

@NotProguard
public class SympTomsExtra {
    String symptom;
    int symptomCategory;
    int index;
    /**
     * The second entry's fields stay null or 0 until they are set, so code reading them must
     * handle an unset second symptom.
     */
    String symptomExtra;
    int symptomCategoryExtra;
    int indexExtra;

    public String getSymptomExtra() {
        return symptomExtra;
    }

    public void setSymptomExtra(String symptomExtra) {
        this.symptomExtra = symptomExtra;
    }

    public int getSymptomCategoryExtra() {
        return symptomCategoryExtra;
    }

    public void setSymptomCategoryExtra(int symptomCategoryExtra) {
        this.symptomCategoryExtra = symptomCategoryExtra;
    }

    public int getIndexExtra() {
        return indexExtra;
    }

    public void setIndexExtra(int indexExtra) {
        this.indexExtra = indexExtra;
    }



    /**
     * These accessors for the first entry mirror SympToms exactly and store the values without
     * checks.
     */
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
