package com.norvanor.bethune.adpater;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers given to one assessment question. The list starts empty, i.e. unanswered.
 */
public class Results {
    private String questionId;
    private List<Answers> answers = new ArrayList<Answers>();

    public String getQuestionId() {
        return questionId;
    }

    public Results setQuestionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public List<Answers> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answers> answers) {
        this.answers = answers;
    }
}
