/*
 * Pregnancy states with display labels, where fromCode maps a stored integer to a state by its
 * declaration position.
 */
package com.norvanor.bethune.common.constant.pregnant;

public enum PregnantStatusEnum {

    UNKNOWN("请选择"), PREGNANT("怀孕中"), PREPARE("备孕中"), HAS_BABY("有宝宝");

    private String label;

    public static PregnantStatusEnum fromCode(Integer code) {
        if (code != null) {
            // Matching is by ordinal, so code 2 gives PREPARE; null or any code outside 0 to 3
            // falls through to UNKNOWN.
            for (PregnantStatusEnum status : PregnantStatusEnum.values()) {
                if (status.ordinal() == code) {
                    return status;
                }
            }
        }
        return UNKNOWN;
    }

    private PregnantStatusEnum(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
