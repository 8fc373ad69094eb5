package com.norvanor.bethune.photoselector.model;

import java.io.Serializable;

/**
 * One picture picked in PhotoSelectorActivity: its file path.
 */
public class PhotoModel implements Serializable {

    private String path;

    public PhotoModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
