package com.norvanor.bethune.data.model;

/**
 * Price and package id of one urgent consultation.
 */
public class UrgentConfigModel {
    private int packageId;
    private String price;

    public int getPackageId() {
        return packageId;
    }

    public String getPrice() {
        return price;
    }
}
