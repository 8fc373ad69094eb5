package com.norvanor.bethune.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * The account of the person using the app, as the server sends it at login. The logged-in copy is
 * kept by UserManager in CacheUtils.
 */
@DatabaseTable(tableName = "user")
public class User implements Serializable {
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String avatar;
    /**
     * 0 female, 1 male.
     */
    @DatabaseField
    private short sex;
    /**
     * Sent as "yyyy-MM-dd"; UserManager.saveUser copies it to birthday in milliseconds.
     */
    private Date birth;
    @DatabaseField
    private long birthday;
    /**
     * 0 profile complete, 1 basic info needed, 2 choose doctor, 3 pregnancy status needed,
     * 5 quick-login stage.
     */
    @DatabaseField
    private int stage;
    @DatabaseField
    private long syncTime;
    /**
     * The doctor the user is assigned to.
     */
    private Companion companion;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public short getSex() {
        return sex;
    }

    public void setSex(short sex) {
        this.sex = sex;
    }

    public Date getBirth() {
        return birth;
    }

    public void setBirth(Date birth) {
        this.birth = birth;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public Companion getCompanion() {
        return companion;
    }

    public void setCompanion(Companion companion) {
        this.companion = companion;
    }
}
