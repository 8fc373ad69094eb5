/*
 * Weight categories each carry a numeric code and a Chinese label; toString returns the label, and
 * fromCode or fromValue turn a stored code back into a constant.
 */
package com.norvanor.bethune.common.constant;

public enum WeightStatus {
    NORMAL(0, "正常"),
    LIGHT(1, "偏低"),
    HEAVY(2, "偏重"),
    FAT(3, "肥胖"),
    UNKNOWN(4, "未知"), //用作孕早期BMI未达标

    /**
     * This lone semicolon ends the constant list so the fields and methods can follow.
     */
    ;
    private int code;
    private String label;

    private WeightStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

    public static WeightStatus fromCode(int code) {
        // Codes with no match, such as 7 or -1, yield UNKNOWN, which also owns code 4, so a stored
        // 4 and an unrecognised code decode the same way.
        WeightStatus target = UNKNOWN; // 默认未知

        WeightStatus[] targetValues = values();
        for (WeightStatus targetValue : targetValues) {
            if (targetValue.code == code) {
                target = targetValue;
                break;
            }
        }

        return target;
    }

    /**
     * The archive screens name the code "value"; same as fromCode.
     */
    public static WeightStatus fromValue(int value) {
        return fromCode(value);
    }
}
