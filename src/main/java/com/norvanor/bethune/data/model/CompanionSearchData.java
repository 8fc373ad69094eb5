package com.norvanor.bethune.data.model;

/**
 * RxBus event carrying a search text to show in the search field.
 */
public class CompanionSearchData {
    private String searchResult;

    public String getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(String searchResult) {
        this.searchResult = searchResult;
    }
}
