/*
 * Two-constant enum with UNKNOWN first at ordinal 0 and no fields or methods.
 */
package com.norvanor.bethune.common.constant;

public enum MessageTypeEnum {
    UNKNOWN,
    MESSAGE

}
