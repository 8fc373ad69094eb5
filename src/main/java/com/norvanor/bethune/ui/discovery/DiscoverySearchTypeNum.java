/*
 * Holds a type id, a count and a name, with getters for the id and name.
 */
package com.norvanor.bethune.ui.discovery;

public class DiscoverySearchTypeNum {
    int typeId;
    int count;
    String name;

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }
}
