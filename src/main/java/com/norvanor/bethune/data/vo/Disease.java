package com.norvanor.bethune.data.vo;

/**
 * One row of the built-in disease and allergy lists. Ids of 0 and above are selectable items;
 * the negative ids -1 (group title), -2 (free-text input) and -3 (divider) mark layout rows.
 */
public class Disease {
    private int id;
    private String name;

    public Disease(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
