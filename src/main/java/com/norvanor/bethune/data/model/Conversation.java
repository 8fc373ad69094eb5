package com.norvanor.bethune.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Version 3 of the conversation table (Conversationbak maps version 1). uuid is the key, so a row
 * can be stored before the server gives it an id.
 */
@DatabaseTable(tableName = "conversation_v3")
public class Conversation {
    @DatabaseField(id = true)
    private String uuid;
    @DatabaseField
    private long id;
    @DatabaseField
    private int type;
    @DatabaseField(columnName = "user_id")
    private long userId;
    @DatabaseField(columnName = "companion_id")
    private long companionId;
    /**
     * 1 text, 2 image, 3 audio.
     */
    @DatabaseField(columnName = "content_type")
    private int contentType;
    @DatabaseField
    private String content;
    @DatabaseField
    private boolean viewed;
    @DatabaseField
    private String url;
    @DatabaseField
    private Date time;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getCompanionId() {
        return companionId;
    }

    public void setCompanionId(long companionId) {
        this.companionId = companionId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
