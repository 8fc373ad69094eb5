package com.norvanor.bethune.data.model;

/**
 * A person's disease history as the server keeps it (GET/POST /app/user/history): for the person,
 * the allergies and each kind of relative, the chosen ids (comma separated), a free-text remark
 * and a status (0 not filled, 1 filled, 2 "none"); plus the two free-text allergy inputs. The
 * field names are the server's keys.
 */
public class DiseaseTree {

    /** Id of the "无" item of the built-in disease list. */
    private static final int NONE_DISEASE_ID = 0;

    private int userId;
    private String person;
    private String personIdStr;
    private int personStatus;
    private String allergy;
    private String allergyIdStr;
    private int allergyStatus;
    private String father;
    private String fatherIdStr;
    private int fatherStatus;
    private String mother;
    private String motherIdStr;
    private int motherStatus;
    private String brother;
    private String brotherIdStr;
    private int brotherStatus;
    private String child;
    private String childIdStr;
    private int childStatus;
    private String otherAllergy;
    private String otherAllergyDrug;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getPersonIdStr() {
        return personIdStr;
    }

    public void setPersonIdStr(String personIdStr) {
        this.personIdStr = personIdStr;
    }

    public int getPersonStatus() {
        return personStatus;
    }

    public void setPersonStatus(int personStatus) {
        this.personStatus = personStatus;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getAllergyIdStr() {
        return allergyIdStr;
    }

    public void setAllergyIdStr(String allergyIdStr) {
        this.allergyIdStr = allergyIdStr;
    }

    public int getAllergyStatus() {
        return allergyStatus;
    }

    public void setAllergyStatus(int allergyStatus) {
        this.allergyStatus = allergyStatus;
    }

    public String getFather() {
        return father;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public String getFatherIdStr() {
        return fatherIdStr;
    }

    public void setFatherIdStr(String fatherIdStr) {
        this.fatherIdStr = fatherIdStr;
    }

    public int getFatherStatus() {
        return fatherStatus;
    }

    public void setFatherStatus(int fatherStatus) {
        this.fatherStatus = fatherStatus;
    }

    public String getMother() {
        return mother;
    }

    public void setMother(String mother) {
        this.mother = mother;
    }

    public String getMotherIdStr() {
        return motherIdStr;
    }

    public void setMotherIdStr(String motherIdStr) {
        this.motherIdStr = motherIdStr;
    }

    public int getMotherStatus() {
        return motherStatus;
    }

    public void setMotherStatus(int motherStatus) {
        this.motherStatus = motherStatus;
    }

    public String getBrother() {
        return brother;
    }

    public void setBrother(String brother) {
        this.brother = brother;
    }

    public String getBrotherIdStr() {
        return brotherIdStr;
    }

    public void setBrotherIdStr(String brotherIdStr) {
        this.brotherIdStr = brotherIdStr;
    }

    public int getBrotherStatus() {
        return brotherStatus;
    }

    public void setBrotherStatus(int brotherStatus) {
        this.brotherStatus = brotherStatus;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public String getChildIdStr() {
        return childIdStr;
    }

    public void setChildIdStr(String childIdStr) {
        this.childIdStr = childIdStr;
    }

    public int getChildStatus() {
        return childStatus;
    }

    public void setChildStatus(int childStatus) {
        this.childStatus = childStatus;
    }

    public String getOtherAllergy() {
        return otherAllergy;
    }

    public void setOtherAllergy(String otherAllergy) {
        this.otherAllergy = otherAllergy;
    }

    public String getAllergyDrug() {
        return otherAllergyDrug;
    }

    public void setAllergyDrug(String allergyDrug) {
        this.otherAllergyDrug = allergyDrug;
    }

    /**
     * The allergy ids in the form the allergy list parses: numbers only, comma separated, with
     * blank or malformed pieces dropped. null gives "".
     */
    public String translateAllergyStrForView(String idStr) {
        return cleanIds(idStr);
    }

    /**
     * The disease ids in the form the disease list parses. A status of 2 ("none") shows the list's
     * "无" item whatever ids are stored.
     */
    public String translateDiseaseStrForView(int status, String idStr) {
        if (status == 2) {
            return String.valueOf(NONE_DISEASE_ID);
        }
        return cleanIds(idStr);
    }

    private static String cleanIds(String idStr) {
        StringBuilder builder = new StringBuilder();
        if (idStr != null) {
            for (String piece : idStr.split(",")) {
                String id = piece.trim();
                if (id.matches("-?\\d{1,9}")) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(id);
                }
            }
        }
        return builder.toString();
    }
}
