/*
 * Builds two flat lists of check-type entries from an embedded JSON document the first time each
 * is requested, and answers id-to-name and name-to-id lookups over them. Each getter parses the
 * same JSON text and picks one top-level node by its id, 1 or 37. It hands that node to the
 * recursive flattener, which appends the node and then its descendants in depth-first order. The
 * results are cached in static fields behind the class lock, so later calls return the same list
 * instances. Both lookup methods walk the pregnancy list first and the pediatric list second, and
 * stop at the first match.
 */
package com.norvanor.bethune.common.constant;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.data.vo.CheckType;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in the two static list fields, shared by every caller that uses this class.
 * Nothing is parsed until one of the getters or lookups first runs, and after that the cached
 * lists are reused for the rest of the class's lifetime.
 */
public class CheckTypesConstant {

    /**
     * Null until the first call to getPediatricCheckTypes. After that it holds 18 entries in this
     * order: 37, 38, 39, 40, 41, 42, 43, then 46 through 54 (the children of 43), then 44 and 45.
     */
    private static List<CheckType> pediatricTypes;
    /**
     * Null until the first call to getPregnancyCheckTypes. After that it holds 38 entries: the
     * root 1, then 2 through 35, then 56, 57 and 36, in the order they appear in the JSON. Only
     * the root is marked as having children.
     */
    private static List<CheckType> pregnancyTypes;

    /**
     * Being static synchronized, this method locks the class object, the same monitor the
     * pediatric getter uses. The null check, the assignment and the filling therefore happen as
     * one step with respect to any other caller of either getter. The cached list itself is
     * returned, not a copy, so a caller that adds or removes entries changes what every later
     * caller and both lookup methods see.
     */
    public static synchronized List<CheckType> getPregnancyCheckTypes() {
        // This null check is the only thing that triggers a build. Once the field has been
        // assigned, it is never rebuilt, even if it ended up empty.
        if (pregnancyTypes == null) {
            // The field is assigned before the parsing starts. If parsing or flattening throws,
            // the field is left as a non-null list that may be empty or partly filled, and later
            // calls return that list without trying again.
            pregnancyTypes = new ArrayList<>();
            // The parsed text holds one array of two root nodes. Each root has parentId 0, and
            // each node carries id, name, desc, parentName and children, where children is null
            // for leaves. Only id, parentId, name and children are read later, so desc and
            // parentName have no effect on the built list.
            JSONArray jsonArray = JSONObject.parseObject("{\n" +
                    "  \"imagetypes\": [\n" +
                    "    {\n" +
                    "      \"children\": [\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 2,\n" +
                    "          \"name\": \"B超\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 3,\n" +
                    "          \"name\": \"血常规\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 4,\n" +
                    "          \"name\": \"胎心监护\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 5,\n" +
                    "          \"name\": \"唐氏综合症筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 6,\n" +
                    "          \"name\": \"葡萄糖耐受试验（75g OGTT）\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 7,\n" +
                    "          \"name\": \"尿常规\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 8,\n" +
                    "          \"name\": \"乙肝两对半\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 9,\n" +
                    "          \"name\": \"细菌性阴道病（BV）的检测\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 10,\n" +
                    "          \"name\": \"甲状腺功能\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 11,\n" +
                    "          \"name\": \"TORCH综合症产前筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 12,\n" +
                    "          \"name\": \"体格检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 13,\n" +
                    "          \"name\": \"肝功能\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 14,\n" +
                    "          \"name\": \"抗D滴度检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 15,\n" +
                    "          \"name\": \"宫颈细胞学检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 16,\n" +
                    "          \"name\": \"肾功能\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 17,\n" +
                    "          \"name\": \"空腹血糖\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 18,\n" +
                    "          \"name\": \"血型(ABO和Rh)\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 19,\n" +
                    "          \"name\": \"羊膜腔穿刺检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 20,\n" +
                    "          \"name\": \"地中海贫血筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 21,\n" +
                    "          \"name\": \"心电图\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 22,\n" +
                    "          \"name\": \"淋球菌和衣原体\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 23,\n" +
                    "          \"name\": \"梅毒螺旋体\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 24,\n" +
                    "          \"name\": \"胎位检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 25,\n" +
                    "          \"name\": \"骨盆测量检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 26,\n" +
                    "          \"name\": \"血清铁蛋白\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 27,\n" +
                    "          \"name\": \"丙型肝炎病毒（HCV）筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 28,\n" +
                    "          \"name\": \"HIV筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 29,\n" +
                    "          \"name\": \"宫颈评估\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 30,\n" +
                    "          \"name\": \"胎儿纤维连接蛋白(fFN)监测\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 31,\n" +
                    "          \"name\": \"Bishop宫颈成熟度评分\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 32,\n" +
                    "          \"name\": \"唐筛早孕期血清学检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 33,\n" +
                    "          \"name\": \"B族链球菌(GBS)筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 34,\n" +
                    "          \"name\": \"绒毛活检\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 35,\n" +
                    "          \"name\": \"结核菌素（PPD）试验\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 56,\n" +
                    "          \"name\": \"激素检查（未孕）\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 57,\n" +
                    "          \"name\": \"激素检查（已孕）\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 36,\n" +
                    "          \"name\": \"其他\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        }\n" +
                    "      ],\n" +
                    "      \"desc\": null,\n" +
                    "      \"id\": 1,\n" +
                    "      \"name\": \"孕期检查\",\n" +
                    "      \"parentId\": 0,\n" +
                    "      \"parentName\": \"图片类型\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"children\": [\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 38,\n" +
                    "          \"name\": \"皮疹\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 39,\n" +
                    "          \"name\": \"大便\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 40,\n" +
                    "          \"name\": \"身体部位\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 41,\n" +
                    "          \"name\": \"内服药\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 42,\n" +
                    "          \"name\": \"外用药\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": [\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 46,\n" +
                    "              \"name\": \"血常规\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 47,\n" +
                    "              \"name\": \"大便常规\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 48,\n" +
                    "              \"name\": \"肝功\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 49,\n" +
                    "              \"name\": \"小便常规\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 50,\n" +
                    "              \"name\": \"胸片\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 51,\n" +
                    "              \"name\": \"CT\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 52,\n" +
                    "              \"name\": \"MRI\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 53,\n" +
                    "              \"name\": \"B超\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 54,\n" +
                    "              \"name\": \"心电图\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            }\n" +
                    "          ],\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 43,\n" +
                    "          \"name\": \"辅助检查\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 44,\n" +
                    "          \"name\": \"出院证\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 45,\n" +
                    "          \"name\": \"其他\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        }\n" +
                    "      ],\n" +
                    "      \"desc\": null,\n" +
                    "      \"id\": 37,\n" +
                    "      \"name\": \"儿科\",\n" +
                    "      \"parentId\": 0,\n" +
                    "      \"parentName\": \"图片类型\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}\n")
                    .getJSONArray("imagetypes");
            // Linear scan over the two roots. The root with id 1 is the first element, so the
            // match happens at i = 0. If no root had id 1, the list would stay empty and would be
            // cached that way.
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each array element is read as an object; the code assumes every root element is
                // a JSON object.
                JSONObject object = jsonArray.getJSONObject(i);
                // getInteger yields an Integer, and comparing it with the int literal unboxes it.
                // A root without an id key would throw a NullPointerException here; every root in
                // the text has one.
                if (object.getInteger("id") == 1) {
                    // The whole root is passed, so the root itself becomes the first entry (id 1,
                    // parentId 0), followed by all of its descendants.
                    addTypeTree(pregnancyTypes, object);
                    // Only the first root with id 1 is flattened. If a later element had the same
                    // id, it would be ignored rather than appended again.
                    break;
                }
            }
            // Reached only on the call that performed the build; returns the list just filled.
            return pregnancyTypes;
        }
        // Reached on every later call; returns the same cached instance without parsing again.
        return pregnancyTypes;
    }

    /**
     * Uses the same lock-and-cache pattern as the pregnancy getter. Because both getters lock the
     * class, a thread building one list blocks a thread that asks for the other one until the
     * build finishes.
     */
    public static synchronized List<CheckType> getPediatricCheckTypes() {
        // As with the pregnancy list, only a null field triggers the build. An empty list left by
        // a failed build is returned as it is.
        if (pediatricTypes == null) {
            // Assigned before parsing, so a failure part-way leaves this non-null list in place,
            // and it is never retried.
            pediatricTypes = new ArrayList<>();
            // The same JSON text as in the pregnancy getter is parsed again here. This call keeps
            // only the node with id 37, so the pregnancy tree is parsed and then discarded.
            JSONArray jsonArray = JSONObject.parseObject("{\n" +
                    "  \"imagetypes\": [\n" +
                    "    {\n" +
                    "      \"children\": [\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 2,\n" +
                    "          \"name\": \"B超\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 3,\n" +
                    "          \"name\": \"血常规\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 4,\n" +
                    "          \"name\": \"胎心监护\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 5,\n" +
                    "          \"name\": \"唐氏综合症筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 6,\n" +
                    "          \"name\": \"葡萄糖耐受试验（75g OGTT）\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 7,\n" +
                    "          \"name\": \"尿常规\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 8,\n" +
                    "          \"name\": \"乙肝两对半\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 9,\n" +
                    "          \"name\": \"细菌性阴道病（BV）的检测\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 10,\n" +
                    "          \"name\": \"甲状腺功能\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 11,\n" +
                    "          \"name\": \"TORCH综合症产前筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 12,\n" +
                    "          \"name\": \"体格检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 13,\n" +
                    "          \"name\": \"肝功能\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 14,\n" +
                    "          \"name\": \"抗D滴度检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 15,\n" +
                    "          \"name\": \"宫颈细胞学检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 16,\n" +
                    "          \"name\": \"肾功能\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 17,\n" +
                    "          \"name\": \"空腹血糖\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 18,\n" +
                    "          \"name\": \"血型(ABO和Rh)\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 19,\n" +
                    "          \"name\": \"羊膜腔穿刺检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 20,\n" +
                    "          \"name\": \"地中海贫血筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 21,\n" +
                    "          \"name\": \"心电图\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 22,\n" +
                    "          \"name\": \"淋球菌和衣原体\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 23,\n" +
                    "          \"name\": \"梅毒螺旋体\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 24,\n" +
                    "          \"name\": \"胎位检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 25,\n" +
                    "          \"name\": \"骨盆测量检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 26,\n" +
                    "          \"name\": \"血清铁蛋白\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 27,\n" +
                    "          \"name\": \"丙型肝炎病毒（HCV）筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 28,\n" +
                    "          \"name\": \"HIV筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 29,\n" +
                    "          \"name\": \"宫颈评估\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 30,\n" +
                    "          \"name\": \"胎儿纤维连接蛋白(fFN)监测\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 31,\n" +
                    "          \"name\": \"Bishop宫颈成熟度评分\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 32,\n" +
                    "          \"name\": \"唐筛早孕期血清学检查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 33,\n" +
                    "          \"name\": \"B族链球菌(GBS)筛查\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 34,\n" +
                    "          \"name\": \"绒毛活检\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 35,\n" +
                    "          \"name\": \"结核菌素（PPD）试验\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 56,\n" +
                    "          \"name\": \"激素检查（未孕）\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 57,\n" +
                    "          \"name\": \"激素检查（已孕）\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 36,\n" +
                    "          \"name\": \"其他\",\n" +
                    "          \"parentId\": 1,\n" +
                    "          \"parentName\": \"孕期检查\"\n" +
                    "        }\n" +
                    "      ],\n" +
                    "      \"desc\": null,\n" +
                    "      \"id\": 1,\n" +
                    "      \"name\": \"孕期检查\",\n" +
                    "      \"parentId\": 0,\n" +
                    "      \"parentName\": \"图片类型\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"children\": [\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 38,\n" +
                    "          \"name\": \"皮疹\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 39,\n" +
                    "          \"name\": \"大便\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 40,\n" +
                    "          \"name\": \"身体部位\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 41,\n" +
                    "          \"name\": \"内服药\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 42,\n" +
                    "          \"name\": \"外用药\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": [\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 46,\n" +
                    "              \"name\": \"血常规\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 47,\n" +
                    "              \"name\": \"大便常规\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 48,\n" +
                    "              \"name\": \"肝功\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 49,\n" +
                    "              \"name\": \"小便常规\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 50,\n" +
                    "              \"name\": \"胸片\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 51,\n" +
                    "              \"name\": \"CT\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 52,\n" +
                    "              \"name\": \"MRI\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 53,\n" +
                    "              \"name\": \"B超\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "              \"children\": null,\n" +
                    "              \"desc\": null,\n" +
                    "              \"id\": 54,\n" +
                    "              \"name\": \"心电图\",\n" +
                    "              \"parentId\": 43,\n" +
                    "              \"parentName\": \"辅助检查\"\n" +
                    "            }\n" +
                    "          ],\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 43,\n" +
                    "          \"name\": \"辅助检查\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 44,\n" +
                    "          \"name\": \"出院证\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "          \"children\": null,\n" +
                    "          \"desc\": null,\n" +
                    "          \"id\": 45,\n" +
                    "          \"name\": \"其他\",\n" +
                    "          \"parentId\": 37,\n" +
                    "          \"parentName\": \"儿科\"\n" +
                    "        }\n" +
                    "      ],\n" +
                    "      \"desc\": null,\n" +
                    "      \"id\": 37,\n" +
                    "      \"name\": \"儿科\",\n" +
                    "      \"parentId\": 0,\n" +
                    "      \"parentName\": \"图片类型\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}\n")
                    .getJSONArray("imagetypes");
            // The root with id 37 is the second array element. At i = 0 the id is 1 and the test
            // fails; at i = 1 it matches.
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // The match requires exactly id 37, and the same unboxing applies, so every root
                // must carry an id.
                if (object.getInteger("id") == 37) {
                    // The nested node 43 is expanded by the recursion, so its nine children come
                    // right after it and before 44.
                    addTypeTree(pediatricTypes, object);
                    break;
                }
            }
            // Returns the freshly built list on the building call.
            return pediatricTypes;
        }
        // Later calls skip parsing and return the cached list.
        return pediatricTypes;
    }

    /**
     * Pre-order depth-first flattening. The node is appended first, then each child is visited in
     * array order, with every level writing into the same list, so the tree shape survives only
     * through the parentId values. Nothing removes duplicates: a node listed twice in the JSON
     * would appear twice. Recursion depth follows the JSON nesting, which here is two levels for
     * the pregnancy tree and three for the pediatric tree.
     */
    private static void addTypeTree(List<CheckType> checkTypes, JSONObject object) {
        // A new object is created for each JSON node, so no entry is shared between the two cached
        // lists.
        CheckType checkType = new CheckType();
        // Reads the id as an Integer. For a node without an id key this would be null.
        checkType.setId(object.getInteger("id"));
        // The parent link is copied from the JSON field, not taken from the caller's current node.
        // Roots therefore get 0 and children get whatever the text says, for example 43 for node
        // 46.
        checkType.setParentId(object.getInteger("parentId"));
        // The name is kept exactly as written in the JSON. The lookups compare against this exact
        // text.
        checkType.setName(object.getString("name"));
        // For a JSON null value (every leaf here) fastjson returns null, which sends the node into
        // the leaf branch below.
        JSONArray children = object.getJSONArray("children");
        // A leaf gets no recursion, so its entry is the last thing added for this call.
        if (children == null) {
            // Leaves are flagged false, which tells callers of the flat list that no entries
            // follow with this id as their parent.
            checkType.setHasChildren(false);
            // The leaf is appended at the current end of the list, after its earlier siblings and
            // their subtrees.
            checkTypes.add(checkType);
        } else {
            // Any non-null children array, even an empty one, marks the node as having children.
            // With an empty array the loop below runs zero times.
            checkType.setHasChildren(true);
            // Adding the parent before recursing gives the parent-before-children order. In the
            // pediatric list, 43 sits at index 6 and its first child 46 at index 7.
            checkTypes.add(checkType);
            // Children are visited in array order, so sibling order in the list matches the order
            // in the JSON text.
            for (int i = 0; i < children.size(); i++) {
                // Recurses with the same list, so grandchildren are inserted right after their own
                // parent's entry, before the parent's next sibling.
                addTypeTree(checkTypes, children.getJSONObject(i));
            }
        }
    }

    /**
     * Searches the pregnancy list first, which builds that list on the first call. The pediatric
     * list is built only if the id is not found in the pregnancy list. The ids in the two trees do
     * not overlap (1–36, 56 and 57 versus 37–54), so the search order never changes the result.
     * The worst case scans 38 + 18 = 56 entries.
     */
    public static String getNameById(int id) {
        // 孕期
        for (CheckType checkType : getPregnancyCheckTypes()) {
            // Matches on the id copied from the JSON. Roots and intermediate nodes such as 1, 37
            // and 43 are matched just like leaves.
            if (checkType.getId() == id) {
                // Returns the first match; since ids are unique across the text, no later entry
                // could match.
                return checkType.getName();
            }
        }
        // 儿科
        for (CheckType checkType : getPediatricCheckTypes()) {
            // Reached only when the id is not in the pregnancy list, for example 46, which is
            // found at position 8 here.
            if (checkType.getId() == id) {
                return checkType.getName();
            }
        }
        // No entry matched. For example, 0, the parentId of both roots, belongs to no entry and
        // yields null, as does any negative id.
        return null;
    }

    /**
     * Exact, case-sensitive match with no trimming, searching the pregnancy list first. Four
     * pediatric nodes (46, 53, 54 and 45) have the same names as pregnancy nodes (3, 2, 21 and
     * 36). For those names the pregnancy id is returned, so those four pediatric ids are never
     * returned here. For example, getIdByName(getNameById(46)) gives 3.
     */
    public static int getIdByName(String name) {
        // 孕期
        for (CheckType checkType : getPregnancyCheckTypes()) {
            // The stored name is the receiver of equals. A null argument therefore compares false
            // against every entry and ends in -1. Every name in the text is non-null, so the
            // receiver is not null for the built entries.
            if (checkType.getName().equals(name)) {
                // Returns the first entry in list order whose name matches. In the pregnancy list
                // the root comes first, then its children.
                return checkType.getId();
            }
        }
        // 儿科
        for (CheckType checkType : getPediatricCheckTypes()) {
            // Only names not found in the pregnancy list get this far, for example the name of
            // node 47 or of root 37.
            if (checkType.getName().equals(name)) {
                return checkType.getId();
            }
        }
        // -1 marks "not found". It cannot be confused with a real entry because every id in the
        // text is a positive number, from 1 to 57.
        return -1;
    }

}
