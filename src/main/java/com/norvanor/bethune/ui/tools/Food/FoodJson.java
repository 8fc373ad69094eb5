/*
 * Holds the food guide as 24 JSON array strings, two for each of 12 categories, plus a list of
 * search words; nothing here parses them. Every entry has a FoodDetail field and setter for each
 * of its keys. All entries in one array share type_id and type. Within a category the first array
 * holds item_id 1 and 2 and the second holds item_id 3, so joining both arrays never gives two
 * FoodDetail objects that equals treats as the same.
 */
package com.norvanor.bethune.ui.tools.Food;

/**
 * The food guide's data: per category (FoodJsonTypeEnum) a primary and a secondary JSON array of
 * foods, each parsed into a FoodDetail. type_id is the category's ordinal and item_id is unique
 * within the category. value packs one digit per stage (thousands pregnant, hundreds confinement,
 * tens nursing, units baby): 0 no, 1 yes, 2 careful. alias "****" means the food has no alias.
 */
public class FoodJson {

    /**
     * Category 主食, type_id 1, item_id 1 and 2. 糯米's value 2212 splits as 2212/1000 = 2, 2212/100 %
     * 10 = 2, 2212/10 % 10 = 1 and 2212 % 10 = 2.
     */
    public static String FOOD_MAIN_FOOD1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 1, \"type\": \"主食\", \"name\": \"小米\", \"alias\": \"粟米\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"小米富含B族维生素和铁，煮粥易消化，孕期可以常吃。\", \"confinement\": \"小米粥养胃，产后月子里可以常吃。\", \"feeding\": \"小米粥有助于恢复体力，哺乳期可以吃。\", \"baby\": \"6个月以上宝宝可以吃小米粥或小米糊。\"}," +
            "{\"item_id\": 2, \"type_id\": 1, \"type\": \"主食\", \"name\": \"糯米\", \"alias\": \"江米\", \"img_url\": \"\", \"value\": 2212, \"pregnant\": \"糯米黏性大不易消化，孕妈宜少量食用。\", \"confinement\": \"月子里肠胃弱，糯米不易消化，需少吃。\", \"feeding\": \"哺乳期可以适量吃糯米制品。\", \"baby\": \"糯米不易消化，1岁以内宝宝不宜吃。\"}" +
            "]";

    /**
     * Second 主食 array, type_id 1, with item_id 3 following the first array's 1 and 2. 燕麦's value
     * 1111 gives digit 1 at every stage.
     */
    public static String FOOD_MAIN_FOOD2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 1, \"type\": \"主食\", \"name\": \"燕麦\", \"alias\": \"雀麦\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"燕麦富含膳食纤维，有助于缓解孕期便秘。\", \"confinement\": \"燕麦粥易消化，月子里可以吃。\", \"feeding\": \"哺乳期可以吃燕麦。\", \"baby\": \"6个月以上宝宝可以吃煮烂的燕麦粥。\"}" +
            "]";

    /**
     * 水果, type_id 2, item_id 1 and 2. 山楂's value 212 has no written thousands digit, so 212/1000 =
     * 0 and the digits read 0, 2, 1, 2.
     */
    public static String FOOD_JSON_FRUITS1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 2, \"type\": \"水果\", \"name\": \"苹果\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"苹果富含维生素和果胶，孕期可以每天吃。\", \"confinement\": \"月子里可以吃常温苹果，也可煮水。\", \"feeding\": \"哺乳期可以吃苹果。\", \"baby\": \"6个月以上宝宝可以吃苹果泥。\"}," +
            "{\"item_id\": 2, \"type_id\": 2, \"type\": \"水果\", \"name\": \"山楂\", \"alias\": \"山里红\", \"img_url\": \"\", \"value\": 212, \"pregnant\": \"山楂可能刺激子宫收缩，孕妈不宜多吃。\", \"confinement\": \"山楂有助于排出恶露，月子里可少量吃。\", \"feeding\": \"哺乳期可以少量吃山楂。\", \"baby\": \"山楂较酸，宝宝宜少吃。\"}" +
            "]";

    /**
     * 水果 continued with item_id 3. 西瓜's 2212 gives 2, 2, 1, 2, the same digits as 糯米.
     */
    public static String FOOD_JSON_FRUITS2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 2, \"type\": \"水果\", \"name\": \"西瓜\", \"alias\": \"寒瓜\", \"img_url\": \"\", \"value\": 2212, \"pregnant\": \"西瓜含糖较高，孕妈适量吃，血糖高者慎吃。\", \"confinement\": \"西瓜性寒，月子里慎吃。\", \"feeding\": \"哺乳期可以适量吃常温西瓜。\", \"baby\": \"宝宝可以少量吃西瓜。\"}" +
            "]";

    /**
     * 蔬菜菌类, type_id 3, item_id 1 and 2. 韭菜's 1202 gives 1, 2, 0, 2, which shows that a zero can
     * sit in a middle digit.
     */
    public static String FOOD_JSON_VEGETABLE1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 3, \"type\": \"蔬菜菌类\", \"name\": \"菠菜\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"菠菜富含叶酸，焯水后食用更好。\", \"confinement\": \"菠菜焯水后可以吃。\", \"feeding\": \"哺乳期可以吃菠菜。\", \"baby\": \"焯水后做成菜泥，宝宝可以吃。\"}," +
            "{\"item_id\": 2, \"type_id\": 3, \"type\": \"蔬菜菌类\", \"name\": \"韭菜\", \"alias\": \"起阳草\", \"img_url\": \"\", \"value\": 1202, \"pregnant\": \"孕妈可以适量吃韭菜。\", \"confinement\": \"韭菜可能影响回乳，月子里慎吃。\", \"feeding\": \"韭菜可能减少乳汁分泌，哺乳期慎吃。\", \"baby\": \"韭菜纤维粗，宝宝不易消化，需慎吃。\"}" +
            "]";

    /**
     * 蔬菜菌类 continued with item_id 3, 香菇, whose value 1111 is 1 at every stage.
     */
    public static String FOOD_JSON_VEGETABLE2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 3, \"type\": \"蔬菜菌类\", \"name\": \"香菇\", \"alias\": \"冬菇\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"香菇营养丰富，孕期可以吃。\", \"confinement\": \"月子里可以吃香菇。\", \"feeding\": \"哺乳期可以吃香菇。\", \"baby\": \"煮烂切碎后宝宝可以吃。\"}" +
            "]";

    /**
     * 蛋/肉类, type_id 4, item_id 1 and 2. 猪肝's 2212 splits into 2, 2, 1, 2, while 鸡蛋's 1111 is 1
     * throughout.
     */
    public static String FOOD_JSON_EGGMEAT1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 4, \"type\": \"蛋/肉类\", \"name\": \"鸡蛋\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"鸡蛋是优质蛋白来源，孕期每天可吃1到2个，需熟透。\", \"confinement\": \"月子里可以吃鸡蛋，每天不宜过多。\", \"feeding\": \"哺乳期可以吃鸡蛋。\", \"baby\": \"8个月以上宝宝可以从蛋黄开始添加。\"}," +
            "{\"item_id\": 2, \"type_id\": 4, \"type\": \"蛋/肉类\", \"name\": \"猪肝\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 2212, \"pregnant\": \"猪肝富含维生素A，孕妈过量摄入有风险，每周少量即可。\", \"confinement\": \"猪肝补血，月子里可以适量吃。\", \"feeding\": \"哺乳期可以适量吃猪肝。\", \"baby\": \"宝宝可以少量吃猪肝泥。\"}" +
            "]";

    /**
     * 蛋/肉类 continued with item_id 3, 牛肉, value 1111, following the first array's last id 2.
     */
    public static String FOOD_JSON_EGGMEAT2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 4, \"type\": \"蛋/肉类\", \"name\": \"牛肉\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"牛肉富含铁和锌，孕期可以吃，需煮熟。\", \"confinement\": \"月子里可以吃牛肉。\", \"feeding\": \"哺乳期可以吃牛肉。\", \"baby\": \"7个月以上宝宝可以吃牛肉泥。\"}" +
            "]";

    /**
     * 水产品, type_id 5, item_id 1 and 2. 螃蟹's 212 reads as 0, 2, 1, 2 because an int does not keep
     * the leading zero.
     */
    public static String FOOD_JSON_WATERPRODUCTS1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 5, \"type\": \"水产品\", \"name\": \"螃蟹\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 212, \"pregnant\": \"螃蟹性寒，孕妈不宜吃。\", \"confinement\": \"螃蟹性寒，月子里慎吃。\", \"feeding\": \"哺乳期可以少量吃新鲜螃蟹。\", \"baby\": \"螃蟹易致敏，宝宝需慎吃。\"}," +
            "{\"item_id\": 2, \"type_id\": 5, \"type\": \"水产品\", \"name\": \"鲫鱼\", \"alias\": \"鲋鱼\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"鲫鱼蛋白质丰富，孕期可以吃。\", \"confinement\": \"鲫鱼汤有助于下奶，月子里可以吃。\", \"feeding\": \"鲫鱼汤有助于泌乳，哺乳期可以常吃。\", \"baby\": \"去刺后宝宝可以吃鱼肉泥。\"}" +
            "]";

    /**
     * 水产品 continued with item_id 3, 三文鱼, whose value 1111 is 1 at every stage.
     */
    public static String FOOD_JSON_WATERPRODUCTS2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 5, \"type\": \"水产品\", \"name\": \"三文鱼\", \"alias\": \"大西洋鲑\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"三文鱼富含DHA，熟吃对孕妈有益，不宜生吃。\", \"confinement\": \"月子里可以吃熟三文鱼。\", \"feeding\": \"哺乳期可以吃熟三文鱼。\", \"baby\": \"宝宝可以吃煮熟的三文鱼泥。\"}" +
            "]";

    /**
     * 调味品, type_id 6, item_id 1 and 2. 辣椒 and 味精 both carry 2202, which splits into 2, 2, 0, 2.
     */
    public static String FOOD_JSON_TASTE1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 6, \"type\": \"调味品\", \"name\": \"辣椒\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 2202, \"pregnant\": \"辣椒刺激性强，孕妈宜少吃。\", \"confinement\": \"月子里不宜吃辣。\", \"feeding\": \"哺乳期宜少吃辣椒。\", \"baby\": \"宝宝不宜吃辣椒。\"}," +
            "{\"item_id\": 2, \"type_id\": 6, \"type\": \"调味品\", \"name\": \"味精\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 2202, \"pregnant\": \"孕妈宜少用味精。\", \"confinement\": \"月子里宜少用味精。\", \"feeding\": \"哺乳期宜少用味精。\", \"baby\": \"宝宝辅食不宜加味精。\"}" +
            "]";

    /**
     * 调味品 continued with item_id 3. 红糖's 1112 has 1 in the first three digits and 2 in the units
     * digit.
     */
    public static String FOOD_JSON_TASTE2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 6, \"type\": \"调味品\", \"name\": \"红糖\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1112, \"pregnant\": \"孕妈可以适量吃红糖。\", \"confinement\": \"红糖有助于补血，月子里可以适量吃。\", \"feeding\": \"哺乳期可以适量吃红糖。\", \"baby\": \"宝宝宜少吃糖。\"}" +
            "]";

    /**
     * 加工食品, type_id 7, item_id 1 and 2. 方便面 and 腊肉 both carry 2202, the same as the two 调味品
     * entries.
     */
    public static String FOOD_JSON_PROCESSEDFOOD1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 7, \"type\": \"加工食品\", \"name\": \"方便面\", \"alias\": \"泡面\", \"img_url\": \"\", \"value\": 2202, \"pregnant\": \"方便面营养单一、含盐高，孕妈宜少吃。\", \"confinement\": \"月子里宜少吃方便面。\", \"feeding\": \"哺乳期宜少吃方便面。\", \"baby\": \"宝宝不宜吃方便面。\"}," +
            "{\"item_id\": 2, \"type_id\": 7, \"type\": \"加工食品\", \"name\": \"腊肉\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 2202, \"pregnant\": \"腊肉含盐量高，孕妈宜少吃。\", \"confinement\": \"月子里宜少吃腊肉。\", \"feeding\": \"哺乳期宜少吃腊肉。\", \"baby\": \"宝宝不宜吃腊肉。\"}" +
            "]";

    /**
     * 加工食品 continued with item_id 3. 面包's 1112 matches 红糖.
     */
    public static String FOOD_JSON_PROCESSEDFOOD2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 7, \"type\": \"加工食品\", \"name\": \"面包\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1112, \"pregnant\": \"孕妈可以吃面包，宜选全麦面包。\", \"confinement\": \"月子里可以吃面包。\", \"feeding\": \"哺乳期可以吃面包。\", \"baby\": \"1岁以上宝宝可以少量吃面包。\"}" +
            "]";

    /**
     * 零食小吃, type_id 8, item_id 1 and 2. 巧克力's 2212 and 薯片's 2202 differ only in the tens digit, 1
     * against 0.
     */
    public static String FOOD_JSON_SNACK1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 8, \"type\": \"零食小吃\", \"name\": \"巧克力\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 2212, \"pregnant\": \"巧克力含咖啡因和糖，孕妈宜少吃。\", \"confinement\": \"月子里可以少量吃巧克力。\", \"feeding\": \"哺乳期可以少量吃巧克力。\", \"baby\": \"宝宝不宜多吃巧克力。\"}," +
            "{\"item_id\": 2, \"type_id\": 8, \"type\": \"零食小吃\", \"name\": \"薯片\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 2202, \"pregnant\": \"薯片油脂和盐分高，孕妈宜少吃。\", \"confinement\": \"月子里宜少吃薯片。\", \"feeding\": \"哺乳期宜少吃薯片。\", \"baby\": \"宝宝不宜吃薯片。\"}" +
            "]";

    /**
     * 零食小吃 continued with item_id 3, 酸奶, value 1111.
     */
    public static String FOOD_JSON_SNACK2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 8, \"type\": \"零食小吃\", \"name\": \"酸奶\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"酸奶有助于消化，孕期可以喝。\", \"confinement\": \"月子里可以喝常温酸奶。\", \"feeding\": \"哺乳期可以喝酸奶。\", \"baby\": \"1岁以上宝宝可以喝酸奶。\"}" +
            "]";

    /**
     * 坚果, type_id 9, item_id 1 and 2. 核桃 is 1111 and 花生 is 1112, so the two differ only in the
     * units digit.
     */
    public static String FOOD_JSON_NUTS1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 9, \"type\": \"坚果\", \"name\": \"核桃\", \"alias\": \"胡桃\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"核桃富含不饱和脂肪酸，孕期每天可吃几个。\", \"confinement\": \"月子里可以吃核桃。\", \"feeding\": \"哺乳期可以吃核桃。\", \"baby\": \"宝宝可以吃磨碎的核桃粉，防止呛咳。\"}," +
            "{\"item_id\": 2, \"type_id\": 9, \"type\": \"坚果\", \"name\": \"花生\", \"alias\": \"落花生\", \"img_url\": \"\", \"value\": 1112, \"pregnant\": \"孕妈可以吃花生，过敏者禁食。\", \"confinement\": \"月子里可以吃花生。\", \"feeding\": \"花生猪蹄汤有助于泌乳。\", \"baby\": \"花生易致敏和呛咳，宝宝需慎吃。\"}" +
            "]";

    /**
     * 坚果 continued with item_id 3, 板栗, value 1111.
     */
    public static String FOOD_JSON_NUTS2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 9, \"type\": \"坚果\", \"name\": \"板栗\", \"alias\": \"栗子\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"板栗可以补充能量，孕期可以适量吃。\", \"confinement\": \"月子里可以吃板栗。\", \"feeding\": \"哺乳期可以吃板栗。\", \"baby\": \"煮烂压泥后宝宝可以吃。\"}" +
            "]";

    /**
     * 豆/奶制品, type_id 10, item_id 1 and 2. 牛奶 is 1112 and 豆腐 is 1111.
     */
    public static String FOOD_JSON_BEANMILK1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 10, \"type\": \"豆/奶制品\", \"name\": \"牛奶\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1112, \"pregnant\": \"牛奶富含钙，孕期每天可以喝。\", \"confinement\": \"月子里可以喝牛奶。\", \"feeding\": \"哺乳期可以喝牛奶。\", \"baby\": \"1岁以内宝宝不宜以鲜牛奶代替母乳或配方奶。\"}," +
            "{\"item_id\": 2, \"type_id\": 10, \"type\": \"豆/奶制品\", \"name\": \"豆腐\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1111, \"pregnant\": \"豆腐富含植物蛋白和钙，孕期可以吃。\", \"confinement\": \"月子里可以吃豆腐。\", \"feeding\": \"哺乳期可以吃豆腐。\", \"baby\": \"宝宝可以吃嫩豆腐。\"}" +
            "]";

    /**
     * 豆/奶制品 continued with item_id 3, 豆浆, value 1112.
     */
    public static String FOOD_JSON_BEANMILK2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 10, \"type\": \"豆/奶制品\", \"name\": \"豆浆\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1112, \"pregnant\": \"豆浆需煮熟饮用，孕期可以喝。\", \"confinement\": \"月子里可以喝豆浆。\", \"feeding\": \"哺乳期可以喝豆浆。\", \"baby\": \"宝宝宜少量饮用煮熟的豆浆。\"}" +
            "]";

    /**
     * 饮品, type_id 11, item_id 1 and 2. 白酒's value 0 makes all four digits 0, while 咖啡 is 2202.
     */
    public static String FOOD_JSON_DRINKING1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 11, \"type\": \"饮品\", \"name\": \"咖啡\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 2202, \"pregnant\": \"咖啡含咖啡因，孕妈每天不宜超过一杯。\", \"confinement\": \"月子里宜少喝咖啡。\", \"feeding\": \"咖啡因可进入乳汁，哺乳期宜少喝。\", \"baby\": \"宝宝不宜喝咖啡。\"}," +
            "{\"item_id\": 2, \"type_id\": 11, \"type\": \"饮品\", \"name\": \"白酒\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 0, \"pregnant\": \"酒精可能导致胎儿畸形，孕妈不能喝酒。\", \"confinement\": \"月子里不能喝酒。\", \"feeding\": \"酒精可进入乳汁，哺乳期不能喝酒。\", \"baby\": \"宝宝不能喝酒。\"}" +
            "]";

    /**
     * 饮品 continued with item_id 3. 绿茶's 2222 is 2 at every stage.
     */
    public static String FOOD_JSON_DRINKING2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 11, \"type\": \"饮品\", \"name\": \"绿茶\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 2222, \"pregnant\": \"绿茶含咖啡因，孕妈宜少喝淡茶。\", \"confinement\": \"月子里宜少喝茶。\", \"feeding\": \"哺乳期宜少喝浓茶。\", \"baby\": \"宝宝不宜喝茶。\"}" +
            "]";

    /**
     * 补品草药, type_id 12, the highest type_id. Item_id 1 and 2, and 人参 and 阿胶 both carry 2212.
     */
    public static String FOOD_JSON_CORDIAL1 =
            "[" +
            "{\"item_id\": 1, \"type_id\": 12, \"type\": \"补品草药\", \"name\": \"人参\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 2212, \"pregnant\": \"人参性温，孕妈需在医生指导下食用。\", \"confinement\": \"月子里可以在医生指导下少量食用。\", \"feeding\": \"哺乳期可以少量食用人参。\", \"baby\": \"宝宝不宜吃人参。\"}," +
            "{\"item_id\": 2, \"type_id\": 12, \"type\": \"补品草药\", \"name\": \"阿胶\", \"alias\": \"驴皮胶\", \"img_url\": \"\", \"value\": 2212, \"pregnant\": \"孕妈需在医生指导下食用阿胶。\", \"confinement\": \"阿胶补血，月子里可以适量食用。\", \"feeding\": \"哺乳期可以适量食用阿胶。\", \"baby\": \"宝宝不宜吃阿胶。\"}" +
            "]";

    /**
     * 补品草药 continued with item_id 3. 蜂蜜's 1110 puts 0 in the units digit and 1 in the other three.
     */
    public static String FOOD_JSON_CORDIAL2 =
            "[" +
            "{\"item_id\": 3, \"type_id\": 12, \"type\": \"补品草药\", \"name\": \"蜂蜜\", \"alias\": \"****\", \"img_url\": \"\", \"value\": 1110, \"pregnant\": \"孕妈可以适量吃蜂蜜。\", \"confinement\": \"月子里可以喝蜂蜜水。\", \"feeding\": \"哺乳期可以吃蜂蜜。\", \"baby\": \"1岁以内宝宝不能吃蜂蜜。\"}" +
            "]";

    /**
     * Words offered while typing a search: the category names, then every food name.
     */

    public static String[] SEARCH_FOOD_TYPE = {
            "主食", "水果", "蔬菜菌类", "蛋/肉类", "水产品", "调味品", "加工食品", "零食小吃", "坚果", "豆/奶制品", "饮品", "补品草药", "小米", "糯米", "燕麦", "苹果", "山楂", "西瓜", "菠菜", "韭菜", "香菇", "鸡蛋", "猪肝", "牛肉", "螃蟹", "鲫鱼", "三文鱼", "辣椒", "味精", "红糖", "方便面", "腊肉", "面包", "巧克力", "薯片", "酸奶", "核桃", "花生", "板栗", "牛奶", "豆腐", "豆浆", "咖啡", "白酒", "绿茶", "人参", "阿胶", "蜂蜜"};
}
