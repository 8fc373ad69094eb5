/*
 * Plain holder for an article, with a getter and setter for every field. It is Serializable so it
 * can be put in an Intent extra. The empty constructor serves deserializers. The four-argument one
 * builds a post locally from sid, url, title and type, and leaves every other field at its
 * default: null, 0 or false.
 */
package com.norvanor.bethune.data.model;

import java.io.Serializable;

/**
 * An article. sid names it on the server (/blog/{sid}); type and startDay/endDay place a column post in the stage (days); isHot and isNew are 1 when set; pushType 2 is a pushed card; sendFrom is the sender's role.
 */
public class Post implements Serializable {
    private String sid;
    private String title;
    private String titleImage;
    private String url;
    private String thumbnail;
    private String sourceUrlIcon;
    private String articleTypeStr;
    private int type;
    private String typeStr;
    /**
     * startDay and endDay are both 0 unless set, so a post that never had a day range spans only
     * day 0.
     */
    private int startDay;
    private int endDay;
    /**
     * isHot and isNew are ints, not booleans, so callers compare them with 1. Other values have no
     * meaning defined here.
     */
    private int isHot;
    private int isNew;
    /**
     * pushType is an int code; only 2 has a meaning given in this class, and the default is 0.
     */
    private int pushType;
    private int sendFrom;
    /**
     * The only true boolean field; it is false until setStarred is called.
     */
    private boolean starred;

    public Post() {
    }

    /**
     * Builds a minimal post. For example, new Post("abc", url, "Title", 1) has isHot 0, pushType
     * 0, starred false and a null thumbnail.
     */
    public Post(String sid, String url, String title, int type) {
        this.sid = sid;
        this.url = url;
        this.title = title;
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSourceUrlIcon() {
        return sourceUrlIcon;
    }

    public void setSourceUrlIcon(String sourceUrlIcon) {
        this.sourceUrlIcon = sourceUrlIcon;
    }

    public String getArticleTypeStr() {
        return articleTypeStr;
    }

    public void setArticleTypeStr(String articleTypeStr) {
        this.articleTypeStr = articleTypeStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getSendFrom() {
        return sendFrom;
    }

    public void setSendFrom(int sendFrom) {
        this.sendFrom = sendFrom;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }
}
