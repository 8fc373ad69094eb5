package com.norvanor.bethune.data.model;

/**
 * The uploaded avatar of a family member.
 */
public class PersonPicture {
    private String url;

    public String getUrl() {
        return url;
    }
}
