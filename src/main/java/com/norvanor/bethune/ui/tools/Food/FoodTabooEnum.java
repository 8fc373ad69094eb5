/*
 * Eating states for a food, each with a display label. List rows compare value digits with these
 * ordinals, so constant order matters: 0 means cannot eat, 1 means can eat.
 */
package com.norvanor.bethune.ui.tools.Food;

public enum  FoodTabooEnum {

    TABOO_NOCAN("不能吃"),  // 不能吃
    TABOO_CAN("能吃"),     // 能吃
    TABOO_CAREFULL("慎吃"), // 慎吃
    TABOO_UNKOWN("不知道");  // 不知道能不能吃

    private String label;

    private FoodTabooEnum(String s) {
        this.label = s;
    }

    /**
     * Returns null for a null or out-of-range ordinal instead of throwing.
     */
    public static FoodTabooEnum fromOrdinal(Integer ordinal) {
        if (ordinal != null) {
            for (FoodTabooEnum fte : FoodTabooEnum.values()) {
                if (fte.ordinal() == ordinal) {
                    return fte;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return label;
    }
}
