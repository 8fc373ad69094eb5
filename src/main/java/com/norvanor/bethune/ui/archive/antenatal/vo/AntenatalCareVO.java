/*
 * Base row type for the antenatal detail list; viewType, limited by annotation to
 * AntenatalViewType constants, tells the row kinds apart.
 */
package com.norvanor.bethune.ui.archive.antenatal.vo;

import com.norvanor.bethune.ui.archive.antenatal.AntenatalViewType;

/**
 * 对在孕检卡详情使用的RecyclerView中所有ViewHolder中展示的数据模型转换成一个统一的vo对象.
 */
public class AntenatalCareVO {
    /** 用来标识view类型 */
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(@AntenatalViewType.AntenatalViewTypeConstraint int viewType) {
        this.viewType = viewType;
    }
}
