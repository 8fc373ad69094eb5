package com.norvanor.bethune.ui.base;

import com.norvanor.bethune.data.model.RsMessage;

/**
 * A dialog box the doctor's side pushes in a tips message (tipsType 48), posted on RxBus for the
 * screen on top to show.
 */
public class GlobalDialog {

    private String boxid;
    private String title;
    private String content;
    private String cancelOption;
    private String confirmOption;
    private Long messageID;
    private RsMessage rsMessage;

    public void setBoxid(String boxid) {
        this.boxid = boxid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelOption(String cancelOption) {
        this.cancelOption = cancelOption;
    }

    public void setConfirmOption(String confirmOption) {
        this.confirmOption = confirmOption;
    }

    public void setMessageID(Long messageID) {
        this.messageID = messageID;
    }

    public void setRsMessage(RsMessage rsMessage) {
        this.rsMessage = rsMessage;
    }
}
