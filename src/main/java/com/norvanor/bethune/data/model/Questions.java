/*
 * Holds one form question whose values come from deserialization or from the setters. questionType
 * is a String, so callers compare it with "0" or "1" using equals rather than as numbers.
 */
package com.norvanor.bethune.data.model;

import java.util.List;

/**
 * One question of an assessment form (RsSopAssessmentPayload). questionType "0" is single
 * choice and "1" multiple choice; contents are its options.
 */
public class Questions {
    private String questionId;
    private String questionType;
    private String questionTitle;
    /**
     * Each Content is one option. The getter returns this same list, not a copy, so changes
     * through it change the question. The list is null until it is set.
     */
    private List<Content> contents;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }
}
