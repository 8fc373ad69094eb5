/*
 * Holds a user's pregnancy data as fields with accessors: pre-pregnancy body data, menstrual data,
 * birth and abortion counts, and newborn measurements. Most getters return the raw field, but
 * several fill in defaults. Null dates read as 0L, a zero pregnantCount reads as 1, and a null or
 * zero menstruation period reads as 28. The getPresented and getPresent methods scale stored
 * integers for display, or fall back to fixed values when the stored value is at or below a
 * threshold.
 */
package com.norvanor.bethune.data.vo;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * 产检信息
 */
public class MedicalPregnant {
private   Long babyBirth;//宝宝出生日期
    private int  babySex;//宝宝性别
    private  boolean  mature;//是否足月产
    private int  birthWeight;//新生儿体重
    private  int  feedMethod;//喂养方式  枚举类型确定
    private int  preWeight;//孕前体重
    private int  prepregnancyWeightStatus;//使用备孕信息录入备孕信息时需要的数据是否有：1：有，0，无（没有）
    private int  height;//身高
    private float bmi;
    private  int birthHeight;//出生时身高
    private int  birthHeadLine;//出生时头围
    private int  gestationalWeeks;//孕周
    private  int doctorCheck;//产检情况  1：已看  0:未看
    private Integer menstruationPeriod;//月经周期（/天）有几天就写几天
    private  int  normalBirth;//顺产 次数
    private  int  cesarean;//剖腹产》》》备孕信息
    private int   normalAbortion;//自然流产
    private int   inducedAbortion;//人工流产
    private int   pregnantCount;//怀孕次数
    private Long   lastMenstruationDate;//最后一次月经来潮日期
    /**
     * Starts as true, so a record that never sets this field reads as regular.
     */
    private boolean  menstrualRegularity = true;//月经规律
    private Long  readyPregnantDate;//开始备孕日期
    private Long expectedChildBirthDate;//预产期
    private Integer  status;//状态 类型（枚举）：1 备孕；2：怀孕；3：出生
    private Integer menstruationDuration; //月经持续时间/天

    public int getDoctorCheck() {

        return doctorCheck;
    }

    public void setDoctorCheck(int doctorCheck) {
        this.doctorCheck = doctorCheck;
    }

    public int getNormalBirth() {
        return normalBirth;
    }

    public void setNormalBirth(int normalBirth) {
        this.normalBirth = normalBirth;
    }

    public int getCesarean() {
        return cesarean;
    }

    public void setCesarean(int cesarean) {
        this.cesarean = cesarean;
    }

    public int getNormalAbortion() {
        return normalAbortion;
    }

    public void setNormalAbortion(int normalAbortion) {
        this.normalAbortion = normalAbortion;
    }

    public int getInducedAbortion() {
        return inducedAbortion;
    }

    public void setInducedAbortion(int inducedAbortion) {
        this.inducedAbortion = inducedAbortion;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Null turns into 0L, so callers can unbox without a check, but 0 then stands for both unset
     * and an actual zero timestamp.
     */
    public Long getExpectedChildBirthDate() {
        return expectedChildBirthDate == null ? 0L : expectedChildBirthDate;
    }

    public void setExpectedChildBirthDate(Long expectedChildBirthDate) {
        this.expectedChildBirthDate = expectedChildBirthDate;
    }

    /**
     * Same null-to-0L rule as getExpectedChildBirthDate; getReadyPregnantDate and getBabyBirth
     * follow it too.
     */
    public Long getLastMenstruationDate() {
        return lastMenstruationDate == null ? 0L : lastMenstruationDate;
    }

    public void setLastMenstruationDate(Long lastMenstruationDate) {
        this.lastMenstruationDate = lastMenstruationDate;
    }

    /**
     * A stored 0, which is also the default, reads as 1, while any other value passes through; for
     * example 0 gives 1 and 3 gives 3, so an unset count can't be told apart from one pregnancy.
     */
    public  int getPregnantCount() {
        return pregnantCount == 0 ? 1 : pregnantCount;
    }

    public void setPregnantCount(int pregnantCount) {
        this.pregnantCount = pregnantCount;
    }

    /**
     * Null or 0 falls back to 28, and any other value, negatives included, is returned unchanged;
     * for example null gives 28 and 30 gives 30.
     */
    public Integer getMenstruationPeriod() {
        if (menstruationPeriod == null || menstruationPeriod == 0){
            return 28;
        }
        return menstruationPeriod;
    }

    public void setMenstruationPeriod(Integer menstruationPeriod) {
        this.menstruationPeriod = menstruationPeriod;
    }

    public boolean isMenstrualRegularity() {
        return menstrualRegularity;
    }

    public void setMenstrualRegularity(boolean menstrualRegularity) {
        this.menstrualRegularity = menstrualRegularity;
    }

    public Long getReadyPregnantDate() {
        return readyPregnantDate == null ? 0L : readyPregnantDate;
    }

    public void setReadyPregnantDate(Long readyPregnantDate) {
        this.readyPregnantDate = readyPregnantDate;
    }

    public Long getBabyBirth() {
        return babyBirth == null ? 0L : babyBirth;
    }

    public void setBabyBirth(Long babyBirth) {
        this.babyBirth = babyBirth;
    }

    public int getBabySex() {
        return babySex;
    }

    public void setBabySex(int babySex) {
        this.babySex = babySex;
    }

    public boolean isMature() {
        return mature;
    }

    public void setMature(boolean mature) {
        this.mature = mature;
    }

    public int getBirthWeight() {
        return birthWeight;
    }

    public void setBirthWeight(int birthWeight) {
        this.birthWeight = birthWeight;
    }

    public int getFeedMethod() {
        return feedMethod;
    }

    public void setFeedMethod(int feedMethod) {
        this.feedMethod = feedMethod;
    }

    public int getPreWeight() {
        return preWeight;
    }
    /**
     * Values of 1 or less, including 0 and negatives, read as 50; otherwise the value is divided
     * by 1000 after a float cast, so 55500 gives 55.5.
     */
    public float  getPresentedPreWeight() {
        return  this.preWeight <=1?50:(float)this.preWeight/1000;
    }

    public void setPreWeight(int preWeight) {
        this.preWeight = preWeight;
    }

    public int getPrepregnancyWeightStatus() {
        return prepregnancyWeightStatus;
    }

    public void setPrepregnancyWeightStatus(int prepregnancyWeightStatus) {
        this.prepregnancyWeightStatus = prepregnancyWeightStatus;
    }

    public int getHeight() {
        return height;
    }
    /**
     * A height of 1 or less gives 160; otherwise the value is divided by 10 after a float cast, so
     * 1655 gives 165.5 rather than a truncated 165. Each call writes a debug log line that shows
     * which branch ran.
     */
    public float  getPresentedHeight() {
        float  temp;
        if (this.height <=1){
            Log.d("medical","xiaoyu");
            temp  = 160;
        }else{
            Log.d("medical","dayu");
            temp = (float)this.height/10;}
        return  temp;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getBmi() {
        return bmi;
    }

    /**
     * Takes a boxed Float so that a null is stored as 0f; unboxing null straight into the
     * primitive field would throw NullPointerException.
     */
    public void setBmi(Float bmi) {
        this.bmi = bmi  == null? 0f:bmi;
    }

    public int getBirthHeight() {
        return birthHeight;
    }

    /**
     * The threshold here is 0, not 1 as for preWeight and height: values of 0 or less give 50,
     * otherwise the value is divided by 10, so 505 gives 50.5.
     */
    public  float   getPresentedBirthHeight() {
        return this.birthHeight<=0?50:(float)this.birthHeight/10;
    }

    /**
     * Values of 0 or less give 0.003; otherwise the value is divided by 1000, so 3200 gives 3.2.
     */
    public  float getPresentBirthWeight(){
        return  this.birthWeight<=0?(float)0.003:(float) this.birthWeight/1000;
    }

    /**
     * Unlike the other display getters, this one does no scaling: values of 0 or less give 40, and
     * any positive value is returned as stored.
     */
    public int getPresentBirthWeek() {
        return this.gestationalWeeks<=0?40:this.gestationalWeeks;
    }

    public void setBirthHeight(int birthHeight) {
        this.birthHeight = birthHeight;
    }

    public int getBirthHeadLine() {
        return birthHeadLine;
    }

    /**
     * Values of 0 or less give 34.5; otherwise the value is divided by 10, so a stored 345 gives
     * the same 34.5 as the fallback.
     */
    public  float  getPresentedBirthHeadLine() {
        return this.birthHeadLine<=0?(float) 34.5:(float) this.birthHeadLine/10;
    }

    public void setBirthHeadLine(int birthHeadLine) {
        this.birthHeadLine = birthHeadLine;
    }

    public int getGestationalWeeks() {
        return gestationalWeeks;
    }

    public void setGestationalWeeks(int gestationalWeeks) {
        this.gestationalWeeks = gestationalWeeks;
    }

    public Integer getMenstruationDuration() {
        return menstruationDuration;
    }

    public void setMenstruationDuration(Integer menstruationDuration) {
        this.menstruationDuration = menstruationDuration;
    }

    /**
     * fastjson builds the JSON from the bean getters, so the output carries the defaulted values
     * (for example 28 for an unset period) and the extra presented properties, not only the raw
     * fields.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
