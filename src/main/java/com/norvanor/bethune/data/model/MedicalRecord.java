/*
 * Holds a user's three medical histories as free text: personal, family and allergy.
 * getRecordDetail and setRecordDetail let callers address each history by the int codes in
 * MedicalRecordType instead of by getter name.
 */
package com.norvanor.bethune.data.model;

public class MedicalRecord {

    private int userId;         //用户id
    private String person;      //个人史
    private String family;      //家族史
    private String allergy;     //过敏史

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

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    /**
     * Maps a code to its history: ALLERGY (3) returns allergy. An unknown code such as 0 returns
     * null, as does a known code whose text is unset.
     */
    public String getRecordDetail(int recordType) {
        String detail = null;
        switch (recordType) {
            case 1:
                detail = getPerson();
                break;

            case 2:
                detail = getFamily();
                break;

            case 3:
                detail = getAllergy();
                break;

            default:
                break;
        }
        return detail;
    }

    /**
     * An unknown code changes nothing and reports nothing.
     */
    public void setRecordDetail(int recordType, String detail) {
        switch (recordType) {
            case 1:
                setPerson(detail);
                break;

            case 2:
                setFamily(detail);
                break;

            case 3:
                setAllergy(detail);
                break;

            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "MedicalRecord{" +
                "userId=" + userId +
                ", person='" + person + '\'' +
                ", family='" + family + '\'' +
                ", allergy='" + allergy + '\'' +
                '}';
    }

    /**
     * These values must stay equal to the case labels in getRecordDetail and setRecordDetail,
     * which switch on the literals 1, 2 and 3.
     */
    public static final class MedicalRecordType {
        public static final int PERSONAL = 1;
        public static final int FAMILY = 2;
        public static final int ALLERGY = 3;
    }
}
