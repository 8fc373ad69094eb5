/*
 * Section title row for the antenatal detail page, holding only the title text.
 */
package com.norvanor.bethune.ui.archive.antenatal.vo;

/**
 * 孕检卡详情页中分割标题VO对象
 */
public class AntenatalSegmentTitle extends AntenatalCareVO {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
