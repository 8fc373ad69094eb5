/*
 * Two to-do states decoded from their ordinal, so reordering the constants changes what stored
 * numbers mean.
 */
package com.norvanor.bethune.common.constant;

public enum TodoStatusEnum {
    DEFAULT, // 待完成
    FINISH; // 已完成

    public static TodoStatusEnum fromOrdinal(Integer ordinal) {
        if (ordinal != null) {
            for (TodoStatusEnum tse : values()) {
                if (tse.ordinal() == ordinal)
                    return tse;
            }
        }
        // Null or out-of-range input, e.g. 5, falls back to DEFAULT.
        return DEFAULT;
    }
}
