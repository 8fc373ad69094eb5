package com.norvanor.bethune.adpater;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of one assessment page, one Results per tracked question; posted as it is to
 * submitResult.
 */
public class AssessmentResult {
    private int pageId;
    private List<Results> results = new ArrayList<Results>();

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public List<Results> getResults() {
        return results;
    }

    /**
     * Position of the question's Results in the list, or -1 when the question is not tracked.
     */
    public int getQuestionResultPos(String questionId) {
        for (int i = 0; i < results.size(); i++) {
            String id = results.get(i).getQuestionId();
            if (id != null && id.equals(questionId)) {
                return i;
            }
        }
        return -1;
    }
}
