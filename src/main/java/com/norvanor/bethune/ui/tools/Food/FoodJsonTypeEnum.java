/*
 * Food categories, each with a Chinese display label that toString returns. fromOrdinal turns an
 * integer position back into a constant. Because it matches on ordinal, the order of the constants
 * is the lookup key: UNKOWN is 0 and FOOD_JSON_CORDIAL is 12.
 */
package com.norvanor.bethune.ui.tools.Food;

/**
 * 文 件 名: FoodJsonTypeEnum<br/>
 */
public enum FoodJsonTypeEnum {
    UNKOWN("未知"),
    FOOD_JSON_MAIN_FOOD("主食"),
    FOOD_JSON_FRUITS("水果"),
    FOOD_JSON_VEGETABLE("蔬菜菌类"),
    FOOD_JSON_EGGMEAT("蛋/肉类"),
    FOOD_JSON_WATERPRODUCTS("水产品"),
    FOOD_JSON_TASTE("调味品"),
    FOOD_JSON_PROCESSEDFOOD("加工食品"),
    FOOD_JSON_SNACK("零食小吃"),
    FOOD_JSON_NUTS("坚果"),
    FOOD_JSON_BEANMILK("豆/奶制品"),
    FOOD_JSON_DRINKING("饮品"),
    FOOD_JSON_CORDIAL("补品草药");

    private String label;

    FoodJsonTypeEnum(String label) {
        this.label =label;
    }

	@Override
	public String toString() {
		return label;
	}
    /**
     * Scans every constant for a matching ordinal; for example 3 gives FOOD_JSON_EGGMEAT. A null
     * argument or a value outside 0..12 (such as 13 or -1) returns null.
     */
    public static FoodJsonTypeEnum fromOrdinal(Integer ordina){
        FoodJsonTypeEnum res = null;
        if (ordina!=null){
            for (FoodJsonTypeEnum one : values()) {
                if(one.ordinal()==ordina){
                    return one;
                }
            }
        }
        return res;
    }
}
