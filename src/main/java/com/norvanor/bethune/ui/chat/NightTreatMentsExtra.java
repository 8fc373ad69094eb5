/*
 * Groups the treatments of one priority into a section; the list is stored and returned as given
 * and stays null until set.
 */
package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.ui.tools.NotProguard;

import java.util.List;

/**
 * One section of the treatment list: the treatments of one priority (0 urgent, 1 normal).
 */
@NotProguard
public class NightTreatMentsExtra {
    int priority;
    /**
     * Holds whatever list was set, with no check that each treatment's priority matches this
     * section's.
     */
    List<NightTreatMents> nightTreatMentsList;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<NightTreatMents> getNightTreatMentsList() {
        return nightTreatMentsList;
    }

    public void setNightTreatMentsList(List<NightTreatMents> nightTreatMentsList) {
        this.nightTreatMentsList = nightTreatMentsList;
    }
}
