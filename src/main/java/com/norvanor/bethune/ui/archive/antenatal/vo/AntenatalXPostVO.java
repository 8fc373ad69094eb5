/*
 * Data for a tap-to-view-details row: AntenatalXPostVH shows the title, and the whole vo, content
 * included, goes to its click listener.
 */
package com.norvanor.bethune.ui.archive.antenatal.vo;

/**
 * 孕检卡详情页中, 点击查看详情的vo类.
 */
public class AntenatalXPostVO extends AntenatalCareVO {
    /** 点击查看详情的标题 */
    private String title;

    /** 点击查看详情的内容 */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
