package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.data.model.SelfDiagnoseItem;

import java.util.ArrayList;

/**
 * One section of the self-diagnosis list: its entries and its type (0 pediatrics, 1 gynecology).
 */
public class SelfDiagnoseAdpaterData {

    private int type;
    private ArrayList<SelfDiagnoseItem> pediatricsGyn;

    public ArrayList<SelfDiagnoseItem> getPediatricsGyn() {
        return pediatricsGyn;
    }

    public void setPediatricsGyn(ArrayList<SelfDiagnoseItem> pediatricsGyn) {
        this.pediatricsGyn = pediatricsGyn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
