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
}
