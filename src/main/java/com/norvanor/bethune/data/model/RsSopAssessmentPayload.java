/*
 * Carries an assessment form inside a message. It has plain getters and setters, and each of its
 * Questions holds its own list of options. The getter returns the stored list itself.
 */
package com.norvanor.bethune.data.model;

import java.util.List;

/**
 * Payload of an assessment form message (type 11): the form page, its title and questions.
 */
public class RsSopAssessmentPayload extends RsPayload {
    /**
     * 0 until set, both by setPageId and by deserialization.
     */
    private int pageId;
    private String formTitle;
    private List<Questions> questions;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public List<Questions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Questions> questions) {
        this.questions = questions;
    }
}
