/*
 * Holds a single int roleType behind a plain getter and setter.
 */
package com.norvanor.bethune.data.model;

public class PostLocalInfoRxSendData {
    int roleType;

    public void setRoleType(int type) {
        this.roleType = type;
    }

    public int getRoleType() {
        return this.roleType;
    }
}
