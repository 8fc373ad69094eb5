/*
 * Plain bean filled from the remote config entry through its setters. It only holds the values and
 * makes no update decision itself.
 */
package com.norvanor.bethune.data.model;

/**
 * The appUpdate entry of the remote config: the newest version code for a channel.
 */
public class AppUpdateModel {
    /**
     * An int version code, which keeps its default of 0 if the entry never sets it.
     */
    private int appVersion;
    private String channel;
    private String updateDesc;
    /**
     * force and updateBackground are plain booleans and stay false unless the config sets them to
     * true.
     */
    private boolean force;
    private boolean updateBackground;

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isUpdateBackground() {
        return updateBackground;
    }

    public void setUpdateBackground(boolean updateBackground) {
        this.updateBackground = updateBackground;
    }
}
