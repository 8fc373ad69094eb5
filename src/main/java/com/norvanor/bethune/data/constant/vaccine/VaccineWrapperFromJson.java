/*
 * Holds a fixed, age-ordered immunization schedule as JSON text and turns it into a list of
 * VaccineWrapper objects with fastjson the first time the list is requested. The text is one
 * public constant. The parsed list lives in a private static field that starts null, and the
 * accessor fills it whenever it finds the field null or empty. While the list stays non-empty,
 * every call returns that same list object without parsing again, so all callers share one
 * instance. The field is assigned only inside the accessor, so a fresh parse happens only when the
 * cached list is missing or has become empty.
 */
package com.norvanor.bethune.data.constant.vaccine;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Only static members are declared here. All access goes through the raw JSON constant or the
 * static accessor, and the accessor returns the shared parsed form.
 */
public class VaccineWrapperFromJson {
    /**
     * JSON array of 17 objects, one per age stage from 出生 to 6岁, listed in ascending age order.
     * Each object has a "month" label string and a "vaccines" array whose entries carry "turn",
     * "type" and "name"; "type" is 0 or 1 in every entry. The dose text is written as \\/ in the
     * Java source, which becomes \/ in the JSON text and parses to a plain slash, so "第1剂\\/共3剂"
     * ends up as 第1剂/共3剂. One name can appear in several stages with different turns: 乙肝疫苗 appears
     * at 出生, 1月龄 and 6月龄 as 第1剂/共3剂, 第2剂/共3剂 and 第3剂/共3剂. Edits must keep the string valid JSON.
     * Parsing is lazy, so a syntax error only surfaces on the first accessor call, as an exception
     * from fastjson.
     */
    public static final String VACCINE_JSON_ARRAY = "[\n" +
            "   {\n" +
            "      \"month\":\"出生\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共1剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"卡介苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共3剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"乙肝疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"1月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共3剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"乙肝疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"2月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共4剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"口服脊灰减毒活疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"Hib结合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共3剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"口服轮状病毒活疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"五联疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"3月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共4剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"口服脊灰减毒活疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共4剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"百白破联合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"七价肺炎球菌结合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"Hib结合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"五联疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"4月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第3剂\\/共4剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"口服脊灰减毒活疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共4剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"百白破联合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"七价肺炎球菌结合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第3剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"Hib结合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第3剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"五联疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"5月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第3剂\\/共4剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"百白破联合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第3剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"七价肺炎球菌结合疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"6月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第3剂\\/共3剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"乙肝疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共2剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"A群流脑疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共1剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"流感疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"8月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共1剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"麻风联合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共2剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"乙脑减毒活疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"乙脑灭活疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"9月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共2剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"A群流脑疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"乙脑灭活疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"12月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第4剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"七价肺炎球菌结合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共2剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"水痘疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"14月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共3剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"口服轮状病毒活疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"18月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第4剂\\/共4剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"百白破联合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共1剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"麻腮风疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共2剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"甲肝灭活疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第4剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"Hib结合疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共1剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"甲肝减毒活疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第4剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"五联疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"24月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共2剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"乙脑减毒活疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共2剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"甲肝灭活疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第3剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"乙脑灭活疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"26月龄\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第3剂\\/共3剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"口服轮状病毒活疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"3岁\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共2剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"A+C群流脑疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共1剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"23价肺炎疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"4岁\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第4剂\\/共4剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"口服脊灰减毒活疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共2剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"水痘疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   },\n" +
            "   {\n" +
            "      \"month\":\"6岁\",\n" +
            "      \"vaccines\":[\n" +
            "         {\n" +
            "            \"turn\":\"第1剂\\/共1剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"白破疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第2剂\\/共2剂\",\n" +
            "            \"type\":0,\n" +
            "            \"name\":\"A+C群流脑疫苗\"\n" +
            "         },\n" +
            "         {\n" +
            "            \"turn\":\"第4剂\\/共4剂\",\n" +
            "            \"type\":1,\n" +
            "            \"name\":\"乙脑灭活疫苗\"\n" +
            "         }\n" +
            "      ]\n" +
            "   }\n" +
            "]\n";

    /**
     * Cache of the parsed constant. It is null until the first accessor call and afterwards holds
     * the list fastjson produced. It is private and assigned only inside the accessor, so its
     * contents always come from one parse of the constant. Callers can still change the list
     * through the reference the accessor hands out.
     */
    private static List<VaccineWrapper> vaccineWrappers;

    /**
     * Returns the parsed schedule and parses the constant at most once while the cache stays
     * non-empty. On the first call the cache is null, so the constant is parsed into 17 wrappers,
     * stored and returned. On the second call the cache holds 17 elements, and that same object is
     * returned untouched. The caller receives the cached list itself, so any change it makes
     * (adding, removing or editing elements) is visible to every later caller. If a caller empties
     * the list, the next call parses the constant again and stores a fresh 17-element list in
     * place of the emptied one.
     */
    public static List<VaccineWrapper> getVaccineWrappers() {
        // isEmpty is true both for null (never parsed) and for an empty list, so either state
        // forces a parse. A non-empty cache is never compared with the constant again, so edits to
        // the returned list persist for the life of the class.
        if (CollectionUtils.isEmpty(vaccineWrappers)) {
            // parseArray creates one VaccineWrapper per top-level JSON object, in array order, and
            // fills it by matching JSON keys to its properties. The nested "vaccines" arrays are
            // bound according to the types of VaccineWrapper's own properties. Malformed text
            // throws here, not at class load, because the constant is only parsed when this line
            // runs. The new list replaces whatever reference the field held before, including an
            // emptied list.
            vaccineWrappers = JSON.parseArray(VACCINE_JSON_ARRAY, VaccineWrapper.class);
        }
        // Hands back the cached reference, not a copy. This is why every caller shares one list,
        // and why emptying it through any caller triggers a re-parse on the next call.
        return vaccineWrappers;
    }
}
