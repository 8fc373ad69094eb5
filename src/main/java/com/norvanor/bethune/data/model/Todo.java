package com.norvanor.bethune.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A task the doctor set in a medical record. time is in seconds; status is a TodoStatusEnum ordinal.
 */
@DatabaseTable(tableName = "todo")
public class Todo {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int time;
    @DatabaseField
    private String content;
    @DatabaseField
    private Integer status;

    public int getId() {
        return id;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public Integer getStatus() {
        return status;
    }
}
