/*
 * Same two-list shape as NightSymptoms, with pediatrics and gynecology lists, but holding
 * SelfDiagnoseItem elements; the fields are public and are also reachable through plain getters
 * and setters that do no null or empty checks.
 */
package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.data.model.SelfDiagnoseItem;
import com.norvanor.bethune.ui.tools.NotProguard;

import java.util.List;

@NotProguard
public class SelfDiagnose {

    public List<SelfDiagnoseItem> PEDIATRICS;
    public List<SelfDiagnoseItem> GYNECOLOGY;

    public List<SelfDiagnoseItem> getPEDIATRICS() {
        return PEDIATRICS;
    }

    public void setPEDIATRICS(List<SelfDiagnoseItem> PEDIATRICS) {
        this.PEDIATRICS = PEDIATRICS;
    }

    public List<SelfDiagnoseItem> getGYNECOLOGY() {
        return GYNECOLOGY;
    }

    public void setGYNECOLOGY(List<SelfDiagnoseItem> GYNECOLOGY) {
        this.GYNECOLOGY = GYNECOLOGY;
    }
}
