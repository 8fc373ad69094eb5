/*
 * Lists the food categories in a fixed order, each with a display label that toString returns, and
 * maps a stored ordinal back to its constant.
 */
package com.norvanor.bethune.ui.tools.Food;

public enum FoodConstantsEnum {
    UNKOWN("未知"),
    MAIN_FOOD("主食"),
    FOOD_FRUITS("水果"),
    FOOD_VEGETABLE("蔬菜菌类"),
    FOOD_EGGMEAT("蛋/肉类"),
    FOOD_WATERPRODUCTS("水产品"),
    FOOD_TASTE("调味品"),
    FOOD_PROCESSEDFOOD("加工食品"),
    FOOD_SNACKS("零食小吃"),
    FOOD_NUTS("坚果"),
    FOOD_BEANMILKFOOD("豆/奶制品"),
    FOOD_DRINKING("饮品"),
    FOOD_CORDIAL("补品草药");

    private String label;
    FoodConstantsEnum(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Scans values for the matching ordinal, e.g. 2 gives FOOD_FRUITS, while null, negative or
     * anything above 12 gives null. Reordering the constants changes every stored ordinal.
     */
    public static FoodConstantsEnum fromOrdinal( Integer ordinal ) {
        FoodConstantsEnum result = null;
        if( ordinal != null ) {
            for( FoodConstantsEnum foodType : values() ) {
                if( foodType.ordinal() == ordinal ) {
                    result = foodType;
                    break;
                }
            }
        }
        return result;
    }
}
