/*
 * Groups NightTreatMents entries into an URGENT list and a NORMAL list; NightServesTreatments
 * holds one of these, and this class only stores and returns the two lists.
 */
package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.ui.tools.NotProguard;

import java.util.List;

@NotProguard
public class NightTreatMentsList {
    List<NightTreatMents> URGENT;
    List<NightTreatMents> NORMAL;

    public List<NightTreatMents> getURGENT() {
        return URGENT;
    }

    public void setURGENT(List<NightTreatMents> URGENT) {
        this.URGENT = URGENT;
    }

    public List<NightTreatMents> getNORMAL() {
        return NORMAL;
    }

    public void setNORMAL(List<NightTreatMents> NORMAL) {
        this.NORMAL = NORMAL;
    }
}
