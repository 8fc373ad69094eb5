package com.norvanor.bethune.adpater;

/**
 * One chosen option of an assessment question, by its text.
 */
public class Answers {
    private String selectContent;

    public String getSelectContent() {
        return selectContent;
    }

    public Answers setSelectContent(String selectContent) {
        this.selectContent = selectContent;
        return this;
    }
}
