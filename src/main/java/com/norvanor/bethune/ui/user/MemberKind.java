/*
 * Lists the membership kinds, each with a numeric code and display label; the pager uses the
 * labels as tab titles.
 */
package com.norvanor.bethune.ui.user;

/**
 * Visitor, Normal, Vip
 */

public enum MemberKind {
    VISITOR(0, "未绑定手机"), NORMAL(1, "普通用户"), VIP(2, "VIP"), UNKNOWN(3, "未知");

    private int code;
    private String label;

    private MemberKind(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
