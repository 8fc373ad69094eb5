/*
 * Plain holder for the night-duty doctor's name, avatar, detail, major, sex and team; each field
 * is read and written only through its own getter and setter, with no checks or defaults beyond
 * Java's.
 */
package com.norvanor.bethune.ui.chat;

import com.norvanor.bethune.ui.tools.NotProguard;

/**
 * The doctor on night duty, as the night-service treatments answer carries it.
 */
@NotProguard
public class CompanionVO {
    String name;
    String avatar;
    String detail;
    String major;
    /**
     * A primitive int, so an absent value reads as 0; nothing here gives its values a meaning.
     */
    int sex;
    String team;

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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }
}
