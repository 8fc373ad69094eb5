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

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
