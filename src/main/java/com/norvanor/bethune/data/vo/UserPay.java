/*
 * Holds the latest payment record: a boxed pay status, the date payment is due, an expiry time and
 * an int remaining-time count. getExpiryTime recomputes expiryTime from shouldPayDate on every
 * call and writes the result back into the field.
 */
package com.norvanor.bethune.data.vo;

import java.util.Date;

/**
 * 付费 == 最近一次付费信息
 */
public class UserPay {
    /**
     * 付费状态
     */
    private Integer payStatus;
    /**
     * 应付费日期，付过款之后 这个没有，有payStatus与expiryTime
     */
    private Date shouldPayDate;
    /*
    支付过或者是注册自然关注添加这个时间
     */
    private Long expiryTime;
    /*
    剩余时间
     */
    private int presentTime;

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Date getShouldPayDate() {
        return shouldPayDate;
    }

    public void setShouldPayDate(Date shouldPayDate) {
        this.shouldPayDate = shouldPayDate;
    }

    /**
     * A null shouldPayDate gives 0L; otherwise the result is the date's epoch milliseconds. Either
     * way the field is overwritten, so a value from setExpiryTime lasts only until the next get:
     * setting 5000 while shouldPayDate is null and then calling get returns 0.
     */
    public Long getExpiryTime() {
        if (shouldPayDate == null ){
            expiryTime = 0L;
        }
        else{
            expiryTime = shouldPayDate.getTime();
        }
        return expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public int getPresentTime() {
        return presentTime;
    }

    public void setPresentTime(int presentTime) {
        this.presentTime = presentTime;
    }

    /**
     * Reads the expiryTime field directly rather than through the getter, so it shows whatever was
     * last set or computed; presentTime is left out.
     */
    @Override
    public String toString() {
        return "UserPay{" +
                "payStatus=" + payStatus +
                ", shouldPayDate=" + shouldPayDate +
                ", expiryTime=" + expiryTime +
                '}';
    }
}
