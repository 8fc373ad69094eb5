/*
 * Plain data carrier for one feed-history entry: counts of breast-milk feeds, powder-milk feeds
 * and bowel movements, a milk quantity, two ids, and the record time in three separate forms. It
 * holds no logic; each getter returns the field and each setter overwrites it.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import com.norvanor.bethune.ui.tools.NotProguard;

/**
 * Runtime behaviour comes only from the annotation's own handling; the class itself needs nothing
 * from it.
 */
@NotProguard
public class FeedHistoryRecord {

    int breastMilkTimes;

    /**
     * `id` and `uid` are independent longs, and neither is checked or derived from the other.
     */
    long id;

    int milkQuantity;

    int powderMilkTimes;

    /**
     * `recordTime`, `recordTimeMillisecond` and `recordTimeStr` are three separate representations
     * of the entry's time. Each setter stores its value alone, so nothing keeps them in step, and
     * a caller that updates one must update the others itself.
     */
    long recordTime;

    long recordTimeMillisecond;

    String recordTimeStr;

    int shitTimes;

    long uid;

    public int getBreastMilkTimes() {
        return breastMilkTimes;
    }

    public void setBreastMilkTimes(int breastMilkTimes) {
        this.breastMilkTimes = breastMilkTimes;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMilkQuantity() {
        return milkQuantity;
    }

    public void setMilkQuantity(int milkQuantity) {
        this.milkQuantity = milkQuantity;
    }

    public int getPowderMilkTimes() {
        return powderMilkTimes;
    }

    public void setPowderMilkTimes(int powderMilkTimes) {
        this.powderMilkTimes = powderMilkTimes;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getShitTimes() {
        return shitTimes;
    }

    public void setShitTimes(int shitTimes) {
        this.shitTimes = shitTimes;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRecordTimeMillisecond() {
        return recordTimeMillisecond;
    }

    public void setRecordTimeMillisecond(long recordTimeMillisecond) {
        this.recordTimeMillisecond = recordTimeMillisecond;
    }

    public String getRecordTimeStr() {
        return recordTimeStr;
    }

    public void setRecordTimeStr(String recordTimeStr) {
        this.recordTimeStr = recordTimeStr;
    }
}
