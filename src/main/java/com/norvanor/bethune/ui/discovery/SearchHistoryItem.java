/*
 * Holds one search keyword, read and written through its getter and setter.
 */
package com.norvanor.bethune.ui.discovery;

public class SearchHistoryItem {
    String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
