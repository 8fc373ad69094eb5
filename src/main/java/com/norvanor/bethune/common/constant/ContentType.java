/*
 * Plain enum of content kinds with UNKNOWN last and no fields or methods.
 */
package com.norvanor.bethune.common.constant;

/**
 * 内容类型
 */
public enum ContentType {
    TEXT, IMAGE, TODO, PAYMENT, USER_DATA_REMINDER, PUSHED_POST, ANTENATAL_CARE, UNKNOWN
}
