package com.norvanor.bethune.data.vo;

/**
 * A VIP or urgent-card package on sale; index is the package id sent with the order.
 */
public class VIPPackage {
    private int index;
    private String name;
    private String money;
    private String comment;

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getComment() {
        return comment;
    }
}
