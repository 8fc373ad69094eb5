/*
 * A plain data holder for a self-service item, a CompanionVO and a NightTreatMentsList, with
 * getters and setters and no logic.
 */
package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.data.model.SelfDiagnoseItem;
import com.norvanor.bethune.ui.tools.NotProguard;

@NotProguard
public class NightServesTreatments {
    SelfDiagnoseItem selfService;
    CompanionVO companionVO;
    /**
     * Its accessors are named get/setNightTreatMentsList rather than after the field
     * treatmentsMap.
     */
    NightTreatMentsList treatmentsMap;

    public CompanionVO getCompanionVO() {
        return companionVO;
    }

    public void setCompanionVO(CompanionVO companionVO) {
        this.companionVO = companionVO;
    }


    public NightTreatMentsList getNightTreatMentsList(){
        return  treatmentsMap;
    }

    public void setNightTreatMentsList(NightTreatMentsList treatmentsMap){
        this.treatmentsMap = treatmentsMap;
    }

    public SelfDiagnoseItem getSelfService() {
        return selfService;
    }

    public void setSelfService(SelfDiagnoseItem selfService) {
        this.selfService = selfService;
    }
}
