package com.norvanor.bethune.api;

/**
 * An article type of the discovery section, as GET /app/blog/types lists them.
 */
public class PageType {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
