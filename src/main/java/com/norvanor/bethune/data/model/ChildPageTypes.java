package com.norvanor.bethune.data.model;

import com.norvanor.bethune.api.PageType;

import java.util.List;

/**
 * A group of article types under a stage type, as GET /app/blog/types?parentId= lists them: the
 * group's id and name, and its child types shown as tags.
 */
public class ChildPageTypes {

    private int id;

    private String name;

    private List<PageType> childTypes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PageType> getChildTypes() {
        return childTypes;
    }
}
