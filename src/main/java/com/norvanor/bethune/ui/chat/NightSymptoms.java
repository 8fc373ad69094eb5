/*
 * The result type NightDiagnoseSurfaceActivity gets from getNightServesTyps: two public symptom
 * lists, either of which may be null, which the activity checks before it pairs them into rows.
 */
package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.ui.tools.NotProguard;

import java.util.List;

@NotProguard
public class NightSymptoms {

    public List<SympToms> PEDIATRICS;
    public List<SympToms> GYNECOLOGY;

    public List<SympToms> getPEDIATRICS() {
        return PEDIATRICS;
    }

    public void setPEDIATRICS(List<SympToms> PEDIATRICS) {
        this.PEDIATRICS = PEDIATRICS;
    }

    public List<SympToms> getGYNECOLOGY() {
        return GYNECOLOGY;
    }

    public void setGYNECOLOGY(List<SympToms> GYNECOLOGY) {
        this.GYNECOLOGY = GYNECOLOGY;
    }
}
