/*
 * Maps one doctor or nurse to the companion table. Every column takes its field's name because
 * none sets columnName. Being Serializable, an instance can be put whole into an Intent or Bundle.
 */
package com.norvanor.bethune.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A doctor or nurse the user can consult. major names the department, e.g. "儿科" or "妇产科".
 */
@DatabaseTable(tableName = "companion")
public class Companion implements Serializable {
    /**
     * With id = true, ORMLite does not generate the key, so it must be set before the row is
     * created. A second create with the same id clashes with the existing row.
     */
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String name;
    /**
     * A picture address. AvatarUtils.getPlaceholder returns the same blank doctor photo whatever
     * address it is passed.
     */
    @DatabaseField
    private String avatar;
    /**
     * Portrait picture shown on the choose-doctor page.
     */
    @DatabaseField
    private String bust;
    /**
     * Stored as free text, so any department string is accepted.
     */
    @DatabaseField
    private String major;
    @DatabaseField
    private String team;
    @DatabaseField
    private String detail;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBust() {
        return bust;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
