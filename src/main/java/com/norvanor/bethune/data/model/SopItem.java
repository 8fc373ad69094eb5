/*
 * Holds one care card, with a getter and setter for every field. It is Serializable so it can be
 * passed in an Intent extra. The ids are longs.
 */
package com.norvanor.bethune.data.model;

import java.io.Serializable;

/**
 * A care card of the user; isread 1 when opened; createTime in seconds.
 */
public class SopItem implements Serializable {
    private long id;
    private long userId;
    private long personId;
    private String title;
    private String content;
    /**
     * The value is in seconds, so multiply by 1000L before using millisecond APIs such as Date;
     * for example 1700000000 becomes 1700000000000.
     */
    private long createTime;
    /**
     * An int flag defaulting to 0, so a card is unread until it is set to 1.
     */
    private int isread;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
