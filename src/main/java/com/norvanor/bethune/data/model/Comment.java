/*
 * Maps one row of the comment table through ORMLite. Setters fill every stored field except the
 * key, and only content and username can be read back.
 */
package com.norvanor.bethune.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user's rating and remark on a doctor. createTime is what CommentDao sorts on.
 */
@DatabaseTable(tableName = "comment")
public class Comment {
    /**
     * The database assigns this key on insert, so it stays null until the row is created.
     */
    @DatabaseField(generatedId = true)
    private Long id;
    @DatabaseField
    private String uuid;
    @DatabaseField
    private String content;
    /**
     * Stored as a plain int with no range check in this class.
     */
    @DatabaseField
    private int satisfaction;
    @DatabaseField
    private String username;
    /**
     * The column is create_time, not the field name, so raw SQL must use that name.
     */
    @DatabaseField(columnName = "create_time")
    private long createTime;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSatisfaction(int satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
