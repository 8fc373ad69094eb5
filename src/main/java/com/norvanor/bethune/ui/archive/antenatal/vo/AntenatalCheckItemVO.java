/*
 * Row data for one antenatal check indicator: a name, an integer value and a note, held as plain
 * getter/setter fields. The value reads 0 and the strings null until set.
 */
package com.norvanor.bethune.ui.archive.antenatal.vo;

/**
 * 用来保存孕检卡详情中孕检卡指标项的类.
 */
public class AntenatalCheckItemVO extends AntenatalCareVO {
    private int itemValue;
    private String itemName;
    private String itemNote;

    public int getItemValue() {
        return itemValue;
    }

    public void setItemValue(int itemValue) {
        this.itemValue = itemValue;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemNote() {
        return itemNote;
    }

    public void setItemNote(String itemNote) {
        this.itemNote = itemNote;
    }
}
