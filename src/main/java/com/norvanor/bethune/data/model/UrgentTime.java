package com.norvanor.bethune.data.model;

/**
 * How long an urgent consultation may take.
 */
public class UrgentTime {
    private int timeLimit;

    public int getTimeLimit() {
        return timeLimit;
    }
}
