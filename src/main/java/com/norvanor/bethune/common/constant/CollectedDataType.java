/*
 * Measurement kinds, each with an int code and a display label.
 */
package com.norvanor.bethune.common.constant;

public enum CollectedDataType {
    WEIGHT(0, "体重"),
    HEIGHT(1, "身长"),
    HEAD_CIRCUMFERENCE(2, "头围"),
    UNKNOWN(3, "未知");
    private int code;
    private String label;

    private CollectedDataType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Linear scan over values(); an unmatched code such as 7 or -1 falls back to UNKNOWN, so this
     * never returns null.
     */
    public static CollectedDataType fromCode(int code) {
        for (CollectedDataType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    /**
     * The archive screens name the code "value"; same as getCode/fromCode.
     */
    public int getValue() {
        return code;
    }

    public static CollectedDataType fromValue(int value) {
        return fromCode(value);
    }

    public String getLabel() {
        return label;
    }
}
