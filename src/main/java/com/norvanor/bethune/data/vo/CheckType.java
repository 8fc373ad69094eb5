/*
 * One node of the check type tree. parentId links a node to its parent, and hasChildren tells
 * whether it has children below it. parentId can be set but has no getter.
 */
package com.norvanor.bethune.data.vo;

/**
 * A check type of an image (ultrasound, blood test...): a node of the check type tree.
 */
public class CheckType {

    private int id;
    private int parentId;
    private String name;
    private boolean hasChildren;

    public CheckType() {
    }

    /**
     * Builds a node locally with all four values; the empty constructor is for deserialization.
     */
    public CheckType(int id, int parentId, String name, boolean hasChildren) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.hasChildren = hasChildren;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }
}
