/*
 * Pairs a user ID with a list of SopItem entries as a plain data holder; the getter hands back the
 * same list reference the setter stored.
 */
package com.norvanor.bethune.data.model;

import java.util.List;

/**
 * @description 轮播图数据
 */
public class SopItemScroll {
    long userID;
    List<SopItem> sopItem;


    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public List<SopItem> getSopItem() {
        return sopItem;
    }

    public void setSopItem(List<SopItem> sopItem) {
        this.sopItem = sopItem;
    }
}
