/*
 * Mutable holder for one string, with a field named like the class and a plain getter and setter.
 */
package com.norvanor.bethune.common.constant;

import com.norvanor.bethune.ui.tools.NotProguard;

@NotProguard
public class CompanionRxBusData
{

    String CompanionRxBusData;

    public String getCompanionRxBusData(){
        return CompanionRxBusData;
    }

    public void setCompanionRxBusData(String companionRxBusData){
        this.CompanionRxBusData = companionRxBusData;
    }
}
