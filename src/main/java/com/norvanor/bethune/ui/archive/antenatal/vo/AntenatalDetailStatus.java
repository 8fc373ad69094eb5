/*
 * Holds the antenatal detail page status as four int codes for check, stage, review and finish,
 * plus a long update time. Each field is a plain getter/setter pair, and nothing here checks the
 * range of the codes; they read 0 until set.
 */
package com.norvanor.bethune.ui.archive.antenatal.vo;

/**
 * 孕检卡详情页当前状态的vo类.
 *
 */
public class AntenatalDetailStatus extends AntenatalCareVO {

    private int checkStatus;     // 检查状态
    private int stageStatus;     // 阶段状态
    private int reviewStatus;    // 评估状态
    private int finishStatus;    // 完成状态
    private long updateTime;       // 更新时间

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getStageStatus() {
        return stageStatus;
    }

    public void setStageStatus(int stageStatus) {
        this.stageStatus = stageStatus;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
