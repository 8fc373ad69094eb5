/*
 * Lists three infant feeding methods, each holding a display label that toString returns instead
 * of the constant name.
 */
package com.norvanor.bethune.common.constant.pregnant;

public enum FeedMethodEnum {

    HUMAN_MILK("母乳"), MILK_POWDER("奶粉"), MIXED("混合");

    private String label;

    private FeedMethodEnum(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
