package com.norvanor.bethune.adpater;

import com.norvanor.bethune.utils.CacheUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The answers, fold state and submitted flag of every assessment page, by page id. Kept in
 * CacheUtils under this class. A page not folded yet shows its items.
 */
public class AssessmentAllResults {
    private Map<Integer, AssessmentResult> pageResults = new HashMap<Integer, AssessmentResult>();
    private Map<Integer, Boolean> pageContentVisible = new HashMap<Integer, Boolean>();
    private Set<Integer> submittedPages = new HashSet<Integer>();

    /**
     * Stores the page's results in the cached copy (a new one when none is cached yet).
     */
    public static void updateAssessmentCache(AssessmentResult result) {
        AssessmentAllResults all = CacheUtils.uniqueInstance().get(AssessmentAllResults.class);
        if (all == null) {
            all = new AssessmentAllResults();
        }
        all.addOrUpdateResults(result);
        CacheUtils.uniqueInstance().put(AssessmentAllResults.class, all);
    }

    /**
     * The page's results, or null when the page has none yet.
     */
    public AssessmentResult getPageResults(int pageId) {
        return pageResults.get(pageId);
    }

    public void addOrUpdateResults(AssessmentResult result) {
        pageResults.put(result.getPageId(), result);
    }

    public boolean getPageContentVisible(int pageId) {
        Boolean visible = pageContentVisible.get(pageId);
        return visible == null || visible;
    }

    public void setPageContentVisible(int pageId, boolean visible) {
        pageContentVisible.put(pageId, visible);
    }

    /**
     * Whether the page has been submitted.
     */
    public boolean getSubmittedPages(int pageId) {
        return submittedPages.contains(pageId);
    }

    /**
     * Keeps the submitted results and marks their page submitted.
     */
    public void submitResult(AssessmentResult result) {
        addOrUpdateResults(result);
        submittedPages.add(result.getPageId());
    }
}
