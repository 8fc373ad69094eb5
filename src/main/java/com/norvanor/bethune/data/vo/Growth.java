package com.norvanor.bethune.data.vo;

/**
 * One item of a development assessment round: type is the header it is grouped under; status 1
 * done, 0 not yet; doctorAdvice is the round's advice, repeated on each item.
 */
public class Growth {
    private int serial;
    private String type;
    private int typeSerial;
    private String content;
    private int status;
    private String doctorAdvice;

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeSerial() {
        return typeSerial;
    }

    public void setTypeSerial(int typeSerial) {
        this.typeSerial = typeSerial;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }
}
