/*
 * Holds a per-user summary of timestamps, counters and status flags as plain fields with getters
 * and setters, with no logic tying one field to another. Several flags are ints rather than
 * booleans (isUrgent, urgentEnable, isUrgentOrWatingDoctor, isInFreeRequest), so callers compare
 * them with numeric codes. The only code spelled out here is 1 or 0 for isInFreeRequest.
 */
package com.norvanor.bethune.data.model;

public class UserSummary {

    private boolean needPregnant = false;
    /**
     * id
     */
    private Long userId;

    /**
     * recordTime, historyTime and pregnantUpdateTime are ints, while syncTime, lastUrgentTime,
     * statusNotificationLastModified and doctorLastTweetTime are longs. A value moved from a long
     * field into one of the int fields must fit in 32 bits or it wraps.
     */
    private int recordTime;

    private long syncTime;

    private int leftDay;
    //当前日的晚上的key03报告的最后更新时间
    private int historyTime;
    //产检信息更新时间
    private int pregnantUpdateTime;

    private int leftFreeCard; //剩余免费次数

    private long lastUrgentTime;

    private String urgentComment;

    private int isUrgent;

    private int urgentEnable; //是否加急

    public int getLeftUrgentCard() {
        return leftUrgentCard;
    }

    public void setLeftUrgentCard(int leftUrgentCard) {
        this.leftUrgentCard = leftUrgentCard;
    }

    /**
     * Declared after its accessors but behaves like the other counters: it is 0 until
     * setLeftUrgentCard is called.
     */
    private int leftUrgentCard; //加急卡数量

    public int getUrgentEnable() {
        return urgentEnable;
    }

    public void setUrgentEnable(int urgentEnable) {
        this.urgentEnable = urgentEnable;
    }
    public int getLeftFreeCard() {
        return leftFreeCard;
    }

    public void setLeftFreeCard(int leftFreeCard) {
        this.leftFreeCard = leftFreeCard;
    }

    public String getUrgentComment() {
        return urgentComment;
    }

    public void setUrgentComment(String urgentComment) {
        this.urgentComment = urgentComment;
    }

    public int getIsUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(int isUrgent) {
        this.isUrgent = isUrgent;
    }

    public long getLastUrgentTime() {
        return lastUrgentTime;
    }

    public void setLastUrgentTime(long lastUrgentTime) {
        this.lastUrgentTime = lastUrgentTime;
    }

    /**
     * Unlike the primitive time fields, which start at 0, expireDate is a boxed Long and stays
     * null until set. Unboxing it without a null check throws NullPointerException.
     */
    private Long expireDate;

    private int userStatus;

    private long statusNotificationLastModified;

    
    public int getIsUrgentOrWatingDoctor() {
        return isUrgentOrWatingDoctor;
    }

    public void setIsUrgentOrWatingDoctor(int isUrgentOrWatingDoctor) {
        this.isUrgentOrWatingDoctor = isUrgentOrWatingDoctor;
    }

    private int isUrgentOrWatingDoctor ; //是否有紧急求助 or 还在机器流程中
    public int getIsInFreeRequest() {
        return isInFreeRequest;
    }

    public void setIsInFreeRequest(int isInFreeRequest) {
        this.isInFreeRequest = isInFreeRequest;
    }

    private int isInFreeRequest; //1 仍在咨询 0 结束

    

    private long doctorLastTweetTime;

    public long getDoctorLastTweetTime(){
        return doctorLastTweetTime;
    }

    public void setDoctorLastTweetTime(long doctorLastTweetTime){
        this.doctorLastTweetTime = doctorLastTweetTime;
    }


    public long getStatusNotificationLastModified(){
        return statusNotificationLastModified;
    }

    public void setStatusNotificationLastModified(long statusNotificationLastModified){
        this.statusNotificationLastModified = statusNotificationLastModified;
    }

    
    public int getLeftDay() {
        return leftDay;
    }

    public void setLeftDay(int leftDay) {
        this.leftDay = leftDay;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * userId is boxed and null until set, so assigning it to a primitive long needs a null check
     * first.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public boolean getNeedPregnant() {
        return needPregnant;
    }

    public void setNeedPregnant(boolean needPregnant) {
        this.needPregnant = needPregnant;
    }

    public int getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(int historyTime) {
        this.historyTime = historyTime;
    }

    /**
     * Reads the same field as getNeedPregnant, so both accessors always agree, and both return
     * false until setNeedPregnant(true) is called.
     */
    public boolean isNeedPregnant() {
        return needPregnant;
    }

    public int getPregnantUpdateTime() {
        return pregnantUpdateTime;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setExpireDate(Long expireDate) {
        this.expireDate = expireDate;
    }

    public Long getExpireDate() {
        return expireDate;
    }

    
    public void setPregnantUpdateTime(int pregnantUpdateTime) {
        this.pregnantUpdateTime = pregnantUpdateTime;
    }
}
