/*
 * Row data for a remark in the antenatal detail: a type, a long timestamp and text. remarkType has
 * no setter here, so it keeps its default 0.
 */
package com.norvanor.bethune.ui.archive.antenatal.vo;

/**
 * 孕检卡详情中备注类型item对应的vo类
 */
public class AntenatalDetailRemark extends AntenatalCareVO {
    private int remarkType;
    private long remarkTime;
    private String remarkText;

    public int getRemarkType() {
        return remarkType;
    }

    public long getRemarkTime() {
        return remarkTime;
    }

    public void setRemarkTime(long remarkTime) {
        this.remarkTime = remarkTime;
    }

    public String getRemarkText() {
        return remarkText;
    }

    public void setRemarkText(String remarkText) {
        this.remarkText = remarkText;
    }
}
