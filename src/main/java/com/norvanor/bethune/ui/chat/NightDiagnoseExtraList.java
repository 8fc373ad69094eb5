/*
 * Holds a type number and a list of SympTomsExtra entries, both read and written through plain
 * accessors.
 */
package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.ui.tools.NotProguard;

import java.util.List;

@NotProguard
public class NightDiagnoseExtraList {

    int type;
    public List<SympTomsExtra> pediatricsGyn ;

    public List<SympTomsExtra> getPediatricsGyn() {
        return pediatricsGyn;
    }

    /**
     * Sets the same field that getPediatricsGyn returns, even though the names differ.
     */
    public void setPEDIATRICS(List<SympTomsExtra> pediatricsGyn) {
        this.pediatricsGyn = pediatricsGyn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
