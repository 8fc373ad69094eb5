/*
 * Holds the data of the chat banner. Text, colours and icon have setters so the banner can be
 * changed locally. The type and the web link have only getters, so they keep whatever the
 * deserializer set.
 */
package com.norvanor.bethune.data.model;

/**
 * The banner shown above the chat; colours are "#RRGGBB" strings.
 */
public class NavStatusNotification {
    /**
     * There is no setter, so this stays 0 unless deserialization fills it in.
     */
    private int notificationType;
    private String text;
    private String textColor;
    private String bgColor;
    private String iconUrl;
    private String webUrl;

    public int getNotificationType() {
        return notificationType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
