/*
 * Carries the data for one feeding-advice card: a doctor's avatar, name and suggestion text, plus
 * a list of entry records held as instances of the nested class. The nested class is non-static,
 * so each record can only be built through an existing outer instance (`outer.new
 * BreastMilkHolderInner()`), and it keeps a reference to that instance. Nothing here fills or
 * validates the fields; callers set them through the setters.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import java.util.List;

public class BreastMilkHolder {

    String doctorAvatar;
    String doctorName;
    String suggestion;

    /**
     * Public and also exposed through the accessors. It stays null until `setRecords` is called,
     * so callers must assign a list before they add to it.
     */
    public List<BreastMilkHolderInner> records;

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public List<BreastMilkHolderInner> getRecords() {
        return records;
    }

    public void setRecords(List<BreastMilkHolderInner> records) {
        this.records = records;
    }

    /**
     * Non-static inner class, so it needs an enclosing `BreastMilkHolder` to be created.
     * `recordTypeStr` and `quantityStr` are display strings kept beside the numeric `recordType`
     * and `quantity`; no code here keeps each pair consistent.
     */
    public class BreastMilkHolderInner {
        int recordType;
        long recordTimeMillisecond;
        String recordTypeStr;
        int quantity;
        String quantityStr;
        int id;

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
        public long getRecordTimeMillisecond() {
            return recordTimeMillisecond;
        }

        public void setRecordTimeMillisecond(long recordTimeMillisecond) {
            this.recordTimeMillisecond = recordTimeMillisecond;
        }

        public String getRecordTypeStr() {
            return recordTypeStr;
        }

        public void setRecordTypeStr(String recordTypeStr) {
            this.recordTypeStr = recordTypeStr;
        }

        public String getQuantityStr() {
            return quantityStr;
        }

        public void setQuantityStr(String quantityStr) {
            this.quantityStr = quantityStr;
        }

        public int getRecordType() {
            return recordType;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
