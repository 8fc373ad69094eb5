package com.norvanor.bethune.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A stored picture; the columns are the ones RsContract names for images.
 */
@DatabaseTable(tableName = "image")
public class Image {
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField(columnName = "upload_date")
    private Date uploadDate;
    @DatabaseField
    private String url;
    @DatabaseField
    private String comment;
}
