/*
 * Carries the mother's pregnancy details as one bundle. Each field repeats a PersonInfo field with
 * the same name and type, so values can be copied accessor by accessor between the two. The fields
 * are package-private and the setters store values unchanged.
 */
package com.norvanor.bethune.data.model;

public class PregnantRxBusData {

    /*mother's info*/
    long expectedChildBirthDate;                  //预测生日
    /**
     * To reach PersonInfo.preWeight unchanged, this must be in the same integer unit as
     * GrowthRecord values.
     */
    int preWeight;                      //孕前体重
    int pregnantCount;                  //怀孕次数
    long readyPregnantDate;                  //准备怀孕时间
    /**
     * Only getMenstrualRegularity exists here, unlike PersonInfo, which also offers
     * isMenstrualRegularity.
     */
    boolean menstrualRegularity;         // 月经周期规律
    int menstruationPeriod;          // 月经长度（天）
    int menstruationLastTime;           //月经持续X天(上次月经持续时间)
    /**
     * If copied unchanged into PersonInfo, this must already be in seconds, the unit GrowthRecord
     * assumes there.
     */
    long realLastMenstruation;                  // 真实的月经初日
    /**
     * A bare int; no mapping to named states is made here.
     */
    int status;         //状态

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getExpectedChildBirthDate() {
        return expectedChildBirthDate;
    }

    public void setExpectedChildBirthDate(long expectedChildBirthDate) {
        this.expectedChildBirthDate = expectedChildBirthDate;
    }

    public int getPreWeight() {
        return preWeight;
    }

    public void setPreWeight(int preWeight) {
        this.preWeight = preWeight;
    }

    public int getPregnantCount() {
        return pregnantCount;
    }

    public void setPregnantCount(int pregnantCount) {
        this.pregnantCount = pregnantCount;
    }

    public long getReadyPregnantDate() {
        return readyPregnantDate;
    }

    public void setReadyPregnantDate(long readyPregnantDate) {
        this.readyPregnantDate = readyPregnantDate;
    }

    public boolean getMenstrualRegularity() {
        return menstrualRegularity;
    }

    public void setMenstrualRegularity(boolean menstrualRegularity) {
        this.menstrualRegularity = menstrualRegularity;
    }

    public int getMenstruationPeriod() {
        return menstruationPeriod;
    }

    public void setMenstruationPeriod(int menstruationPeriod) {
        this.menstruationPeriod = menstruationPeriod;
    }

    public int getMenstruationLastTime() {
        return menstruationLastTime;
    }

    public void setMenstruationLastTime(int menstruationLastTime) {
        this.menstruationLastTime = menstruationLastTime;
    }

    public long getRealLastMenstruation() {
        return realLastMenstruation;
    }

    public void setRealLastMenstruation(long realLastMenstruation) {
        this.realLastMenstruation = realLastMenstruation;
    }
}
