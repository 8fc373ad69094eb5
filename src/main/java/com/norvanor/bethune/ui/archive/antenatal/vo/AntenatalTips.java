/*
 * Tip row for the antenatal detail list, holding a single tip string.
 */
package com.norvanor.bethune.ui.archive.antenatal.vo;

/**
 * 孕检卡详情中tips类型item对应的vo类
 */
public class AntenatalTips extends AntenatalCareVO {
    private String tipText;

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
