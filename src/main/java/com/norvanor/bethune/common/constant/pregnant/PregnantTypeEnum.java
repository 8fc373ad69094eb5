/*
 * Pregnancy outcomes with display labels, where fromCode turns a stored integer into an outcome by
 * its declaration position.
 */
package com.norvanor.bethune.common.constant.pregnant;

public enum PregnantTypeEnum {

    NORMAL_BIRTH("顺产"), Cesarean("剖腹产"), NORMAL_ABORTION("自然流产"), INDUCED_ABORTION("人工流产");

    private String label;

    private PregnantTypeEnum(String label) {
        this.label = label;
    }

    public static PregnantTypeEnum fromCode(Integer code) {
        if (code != null) {
            // Code 1 gives Cesarean; null or a code outside 0 to 3 returns NORMAL_BIRTH, and
            // reordering the constants would change what stored codes mean.
            for (PregnantTypeEnum status : PregnantTypeEnum.values()) {
                if (status.ordinal() == code) {
                    return status;
                }
            }
        }
        return NORMAL_BIRTH;
    }

    @Override
    public String toString() {
        return label;
    }
}
