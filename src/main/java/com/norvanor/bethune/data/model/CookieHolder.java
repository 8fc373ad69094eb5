/*
 * Holds one cookie's name and value plus a pretendUserId. Because it is Serializable, the whole
 * holder can be written to the cache and read back as one object.
 */
package com.norvanor.bethune.data.model;

import java.io.Serializable;

/**
 * The session cookie kept in CacheUtils by RsCookieManager.
 */
public class CookieHolder implements Serializable {
    private String name;
    private String value;
    private String pretendUserId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPretendUserId(String pretendUserId) {
        this.pretendUserId = pretendUserId;
    }
}
