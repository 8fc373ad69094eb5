package com.norvanor.bethune.ui.discovery.views;

/**
 * RxBus event asking the search screen to search for a keyword.
 */
public class DiscoverSearchData {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
