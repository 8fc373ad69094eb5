/*
 * Plain data holder for one entry: an id, a type, a name and a description, filled through setters
 * and ordered through compareTo.
 */
package com.norvanor.bethune.ui.tools.BoyOrGirl;

public class BoyOrGirlData implements Comparable {
    private int id;
    private String type;
    private String name;
    private String description;

    /**
     * The argument is cast to BoyOrGirlData before compareWith is called, so passing any other
     * type throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareWith((BoyOrGirlData) o);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int compareWith(BoyOrGirlData another) {
        int result = 0;
        return result;
    }
}
