package com.norvanor.bethune.data.model;

/**
 * Paging part of a DataModel, with 1-based page numbers.
 */
public class PageModel {

    private int pageNo = 1;

    private boolean hasNextPage;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * The page after this one while there is one, else this page again.
     */
    public int getNextPage() {
        return hasNextPage ? pageNo + 1 : pageNo;
    }
}
