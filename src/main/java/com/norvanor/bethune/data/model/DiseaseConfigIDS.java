package com.norvanor.bethune.data.model;

/**
 * Allergy ids chosen in the disease screens (comma separated), posted on RxBus to the profile screen.
 */
public class DiseaseConfigIDS {
    private String allergyDiseaseAllergeStr;

    public String getAllergyDiseaseAllergeStr() {
        return allergyDiseaseAllergeStr;
    }

    public void setAllergyDiseaseAllergeStr(String allergyDiseaseAllergeStr) {
        this.allergyDiseaseAllergeStr = allergyDiseaseAllergeStr;
    }
}
