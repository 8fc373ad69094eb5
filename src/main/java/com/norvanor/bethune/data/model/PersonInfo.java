/*
 * A serializable profile of one family member, holding general details, menstrual history,
 * pregnancy data for a mother and birth measurements for a baby in one flat type. Except for
 * birth, the fields are package-private, so classes in this package can read them without the
 * accessors. GrowthRecord reads birth, realLastMenstruation and preWeight from it to judge a
 * record. It treats both dates as seconds and preWeight as the same integer unit as a record's
 * value. Nothing here validates or links fields; every setter stores its argument as given.
 */
package com.norvanor.bethune.data.model;

import java.io.Serializable;

public class PersonInfo implements Serializable {

    /**
     * id and personId are separate values with separate accessors; nothing here keeps them in
     * step.
     */
    long        id;
    /**
     * createdAt and updatedAt change only through their setters; nothing here refreshes updatedAt
     * when another field changes.
     */
    long        createdAt;
    long        updatedAt;
    long        personId;
    /**
     * The only private field, so it is reached only through getBirth and setBirth. GrowthRecord
     * multiplies it by 1000, so it is held in seconds.
     */
    private long birth;                       //出生日
    int         height;                     //身高
    int         dysmenorrhea;                // 经痛
    /**
     * Read by both isMenstrualRegularity and getMenstrualRegularity, which return the same value.
     */
    boolean     menstrualRegularity;        // 月经周期规律
    int         menstruationPeriod;          // 月经长度（天）
    /**
     * No ordering between the minimum, the maximum and menstruationPeriod is enforced here.
     */
    int         menstruationPeriodMin;
    int         menstruationPeriodMax;
    int         menstruationVolume;         // 月经量
    int         leftDegree;
    int         rightDegree;
    /**
     * An int rather than a boolean, so any code can be stored.
     */
    int         doctorCheck;          //医生是否查看
    String      comment;                    //标记（备注）
    String      phone;
    String      name;                       //姓名
    int         sex;                        //性别
    String      allergies;                  //过敏源
    int         feedMethod;                 //喂养方式
    /**
     * Capitalised unlike the other fields. setRole assigns it from the lower-case parameter role,
     * so the two names do not clash.
     */
    String      Role;                       //角色
    String      avatar;
    boolean     focus;
    /**
     * Two plain flags with no logic attached in this class.
     */
    boolean     choosed;

    /** mother's infomation */
    long expectedChildBirthDate;        //预测生日
    /**
     * Subtracted from a mother's record value in GrowthRecord, so it must use the same integer
     * unit as that value. For example, 55000 against a record of 62000 gives a gain of 7000.
     */
    int preWeight;                      //孕前体重
    int pregnantCount;                  //怀孕次数
    /**
     * readyPregnantDate and expectedChildBirthDate are longs with no unit conversion here; only
     * realLastMenstruation and birth have their unit fixed by GrowthRecord.
     */
    long readyPregnantDate;             //准备怀孕时间
    int status;                         // 状态
    /**
     * Held in seconds: GrowthRecord subtracts it from a record time in seconds and divides by
     * 604800 for weeks, and multiplies it by 1000 for the elapsed-time text.
     */
    long realLastMenstruation;       // 真实的月经初日
    int menstruationLastTime;           //月经持续X天(上次月经持续时间)
    int gestationalDays;                //孕期天数
    /**
     * Birth weight, height and head size are plain ints; no unit or scaling is applied in this
     * class.
     */
    int birthWeight;                    //出生体重
    int birthHeight;                    //出生身高
    int birthHeadSize;                  //出生头围
    int lifeStage;
    /**
     * Current weight, kept apart from preWeight, which is the value GrowthRecord uses for
     * pregnancy gain.
     */
    int weight;


    public int getLifeStage() {
        return lifeStage;
    }

    public void setLifeStage(int lifeStage) {
        this.lifeStage = lifeStage;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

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

    public void setId(long id){
        this.id = id;
    }

    public long getId(){
        return this.id;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public int getGestationalDays() {
        return gestationalDays;
    }

    public void setGestationalDays(int gestationalDays) {
        this.gestationalDays = gestationalDays;
    }

    public int getBirthWeight() {
        return birthWeight;
    }

    public void setBirthWeight(int birthWeight) {
        this.birthWeight = birthWeight;
    }

    public int getBirthHeight() {
        return birthHeight;
    }

    public void setBirthHeight(int birthHeight) {
        this.birthHeight = birthHeight;
    }

    public int getBirthHeadSize() {
        return birthHeadSize;
    }

    public void setBirthHeadSize(int birthHeadSize) {
        this.birthHeadSize = birthHeadSize;
    }

    public void setFeedMethod(int feedMethod){
        this.feedMethod = feedMethod;
    }
    public int getFeedMethod(){
        return feedMethod;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public String getPhone(){
        return this.phone;
    }

    public void setHeight(int height){
        this.height = height;
    }

    public int getHeight(){
        return height;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getDoctorCheck() {
        return doctorCheck;
    }

    public void setDoctorCheck(int doctorCheck) {
        this.doctorCheck = doctorCheck;
    }

    public int getLeftDegree() {
        return leftDegree;
    }

    public void setLeftDegree(int leftDegree) {
        this.leftDegree = leftDegree;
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

    public int getRightDegree() {
        return rightDegree;
    }

    public void setRightDegree(int rightDegree) {
        this.rightDegree = rightDegree;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Reads the same field as getMenstrualRegularity below, so either accessor name works.
     */
    public boolean isMenstrualRegularity() {
        return menstrualRegularity;
    }

    public int getMenstruationPeriodMax() {
        return menstruationPeriodMax;
    }

    public void setMenstruationPeriodMax(int menstruationPeriodMax) {
        this.menstruationPeriodMax = menstruationPeriodMax;
    }

    public int getMenstruationPeriodMin() {
        return menstruationPeriodMin;
    }

    public void setMenstruationPeriodMin(int menstruationPeriodMin) {
        this.menstruationPeriodMin = menstruationPeriodMin;
    }

    public int getMenstruationVolume() {
        return menstruationVolume;
    }

    public void setMenstruationVolume(int menstruationVolume) {
        this.menstruationVolume = menstruationVolume;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMenstrualRegularity(boolean menstrualRegularity) {
        this.menstrualRegularity = menstrualRegularity;
    }

    public boolean getMenstrualRegularity(){
        return this.menstrualRegularity;
    }

    public int getMenstruationPeriod() {
        return menstruationPeriod;
    }

    public void setMenstruationPeriod(int menstruationPeriod) {
        this.menstruationPeriod = menstruationPeriod;
    }

    public int getDysmenorrhea() {
        return dysmenorrhea;
    }

    public void setDysmenorrhea(int dysmenorrhea) {
        this.dysmenorrhea = dysmenorrhea;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
