package com.norvanor.bethune.data.model;

/**
 * One option of an assessment question; an option without text is not shown.
 */
public class Content {
    private String selectContent;

    public String getSelectContent() {
        return selectContent;
    }

    public void setSelectContent(String selectContent) {
        this.selectContent = selectContent;
    }
}
