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

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
