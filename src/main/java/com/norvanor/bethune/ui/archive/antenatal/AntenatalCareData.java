/*
 * Supplies the display content for each checkup number from 1 to 11, taken from JSON text embedded
 * in the code: a tip text, the normal_checkups list, the special_checkups list and the
 * extra_reading links. Each of the four static methods builds the key "turn"+state, parses its own
 * copy of the JSON literal and selects that key's object. It then maps one field of that object
 * into view objects with a fixed viewType: 4 for the tip, 5 for both checkup lists and 6 for the
 * readings. The methods share no fields and cache nothing, so they can be called in any order and
 * any number of times, and each call parses the full text again. Parse errors are printed and do
 * not reach the caller, but an unknown state is handled differently: three methods let its
 * NullPointerException out, while getExtraReadings returns an empty list.
 */
package com.norvanor.bethune.ui.archive.antenatal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalCheckItemVO;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalTips;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalXPostVO;

import java.util.ArrayList;
import java.util.List;

// Built-in checkup data; each entry is looked up by "turn" + state.
public class AntenatalCareData {

    /**
     * Returns a new AntenatalTips whose text is the selected entry's tips string. The week numbers
     * and the three arrays of that entry are parsed but not used. Example: state 4 selects turn4,
     * and its tips string becomes the tip text with its escaped line breaks turned into real ones.
     * Each call builds and parses the full literal, even when the same state was asked for before.
     */
    public static AntenatalTips getTips(int state) {
        // The object is created per call and before any parsing, so there is always an object to
        // return, even when the parse below fails.
        AntenatalTips tips = new AntenatalTips();
        // The viewType is set before the try, so even a failed parse returns an object carrying 4.
        // The checkup items use 5 and the readings use 6. These values exist only as literals at
        // each setViewType call in this class.
        tips.setViewType(4);

        // Worked example: state 7 gives "turn7", the entry whose begin_week and end_week are both
        // 37. The literal holds exactly eleven entries, turn1 through turn11. A value such as 0 or
        // 12 builds a key that no entry has, and a negative value keeps its sign, so -2 gives
        // "turn-2", which also matches nothing.
        String key = "turn"+state;
        // The same literal is repeated in all four methods, and each method parses its own copy;
        // only this copy's turn5 tips, which only this method reads, puts item 3 on its own line.
        // An edit to any entry must be made in every copy; otherwise the tips, checkups and
        // readings shown for that state will come from different data. Entries are listed out of
        // numeric order, with turn11 first; this does not matter because lookup is by key. Each
        // \\n in the Java source becomes the JSON escape \n, which the parser turns into a real
        // line break in the text.
        String json = "{\n" +
                "   \"turn11\":{\n" +
                "      \"extra_reading\":[\n" +
                "\n" +
                "      ],\n" +
                "      \"begin_week\":41,\n" +
                "      \"end_week\":42,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/WVx1V\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1rg\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8x5\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7myP\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"41-42周\",\n" +
                "      \"time\":\"第41-第42周\",\n" +
                "      \"tips\":\"随时关注，如有必要，可以催产\\n注意：\\n提前预约，注意胎动\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/b7loy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6KzNm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNLv\"\n" +
                "         }\n" +
                "      ]\n" +
                "   },\n" +
                "   \"turn10\":{\n" +
                "      \"extra_reading\":[\n" +
                "\n" +
                "      ],\n" +
                "      \"begin_week\":40,\n" +
                "      \"end_week\":40,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6Kz4R\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwW1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Oj7wy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/EL624\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"40周\",\n" +
                "      \"time\":\"第40周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7Kxw2\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/EL6R4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Oj7ky\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"每日数胎动，并做记录。已经到了预产期，如果胎宝宝还没有动，也不用着急，数据显示只有5%的胎宝宝会按照预产期降生。准妈妈要准备好待产用品，随时准备迎接新生命！\\n有的准妈妈过了42周，仍没有生产迹象，就应该考虑使用催产素\\n注意：\\n1.提前预约\\n2.休息10-15分钟后测量血压\"\n" +
                "   },\n" +
                "   \"turn5\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"如何缓解水肿？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g79K8\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":28,\n" +
                "      \"end_week\":31,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL01d\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/znwQe\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPNK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL01d\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"28-31周\",\n" +
                "      \"time\":\"第28-第31周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"宫颈评估\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/QXp3m\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"宫颈阴道分泌物检测fFN水平\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/L8mx0\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从30周以后，孕妇的产检是每2周检查一次。此期间，孕妇可能会出现水肿现象。\\n注意：\\n1.提前预约\\n2.留取中段尿液\\n3.进行B超检查无需憋尿\\n4.建议30-31+6周的范围来医院进行第5次产检\"\n" +
                "   },\n" +
                "   \"turn7\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"待产包里应该有什么？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7KxAb\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":37,\n" +
                "      \"end_week\":37,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ox729\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/BLlA9\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/53KEK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/V9zoM\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/dpb6r\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"37周\",\n" +
                "      \"time\":\"第37周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/V9zp8\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从37周开始，每周做一次产检，随时为生产做好准备。\\n注意；\\n1.提前预约\\n2.做胎心监护前多运动，少吃甜食及水果\\n3.之后的产检每周一次\"\n" +
                "   },\n" +
                "   \"turn9\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"羊水破了怎么办？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rQx\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"临产征兆知多少？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1Ey\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":39,\n" +
                "      \"end_week\":39,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1o0\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8y4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7m2j\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/DLb7n\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"39周\",\n" +
                "      \"time\":\"第39周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/MLrXd\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/37gzK\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"每日数胎动，并做记录。胎宝宝已经足月，准妈妈随时可能分娩，请留意临产征兆。如果羊水破裂，或者规律宫缩5分钟1次，每次持续50秒以上，应该尽快就医。\\n注意；\\n提前预约\"\n" +
                "   },\n" +
                "   \"turn3\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"如何看B超单？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpD0\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":20,\n" +
                "      \"end_week\":23,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1gm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/vPzxW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7KxWp\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"三维或四维彩超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L15l\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"20-23周\",\n" +
                "      \"time\":\"第20-第23周\",\n" +
                "      \"tips\":\"一般在孕20～24周之间做系统B超，用以筛查胎儿的严重畸形。\\n注意；\\n1.提前预约\\n2.检查前适当吃几块巧克力\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"宫颈评估\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/P92QN\"\n" +
                "         }\n" +
                "      ]\n" +
                "   },\n" +
                "   \"turn1\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"准妈妈要做多少次体检？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/AL4DO\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"准妈妈患乙肝怎么办？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2Bj\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"什么是唐氏综合症？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/kV0kM\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":11,\n" +
                "      \"end_week\":13,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL0ov\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/AL4XB\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPl1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血型(ABO和Rh)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/nBvJW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肝功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/WVxJn\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肾功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/yENwn\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"空腹血糖\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1N0\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"乙肝两对半\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8O4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"梅毒螺旋体\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7mrj\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"HIV筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/b7lDB\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"甲状腺功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6KznR\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwO1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"孕早期B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/XVP5L\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"糖筛早孕期血清学检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNRg\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"11-13周\",\n" +
                "      \"time\":\"第11-第13周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"丙型肝炎病毒（HCV）筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwWy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"抗D滴度检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNbv\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"葡萄糖耐受试验（75g OGTT）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rpO\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"地中海贫血筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1zD\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"TORCH综合症产前筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7Kxl2\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血清铁蛋白\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L1nD\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"结核菌素（PPD）试验\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr28X\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"宫颈细胞学检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpEM\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"淋球菌和衣原体\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g7909\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"细菌性阴道病（BV）的检测\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/83PDg\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"绒毛活检\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/012gw\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"第一次产检主要是建立档案（俗称建卡,孕11—13周为最佳建卡时期）和做一个全面的检查，不同医院的产检项目有所不同。\\n注意：\\n1.进行初次问诊，初步评估孕期风险\\n2.抽血需空腹，做B超需憋尿\\n3.记得提前预约\"\n" +
                "   },\n" +
                "   \"turn2\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"无创DNA检测与羊水穿刺如何选择?\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1Qp6A\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":14,\n" +
                "      \"end_week\":19,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/012ok\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"唐氏综合症筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rvE\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"14-19周\",\n" +
                "      \"time\":\"第14-第19周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"羊膜腔穿刺检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPLl\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从本周产检开始，准妈妈每次都要做例行检查，包括：体重、血压、多普勒胎心等。\\n大于35岁，有其它高危因素，需做羊膜腔穿刺检查，看胎儿染色体是否异常。\\n注意：\\n提前预约，抽血需空腹。\"\n" +
                "   },\n" +
                "   \"turn4\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"什么是妊娠糖尿病？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/83PkZ\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":24,\n" +
                "      \"end_week\":27,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2pV\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpBo\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"葡萄糖耐受试验\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g79XL\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"24-27周\",\n" +
                "      \"time\":\"第24-第27周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"抗D滴度检查(Rh阴性者)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/N9vNK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎儿纤维连接蛋白(fFN)监测\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/wjxQQ\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"注意：\\n1.提前预约\\n2.空腹前往，一般10点前需完成空腹血糖监测，请尽量早起\"\n" +
                "   },\n" +
                "   \"turn6\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"什么是子痫前期？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L1b2\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":32,\n" +
                "      \"end_week\":36,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/N9vKw\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/QXpPv\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/wjxPw\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/L8mgR\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"32-36周\",\n" +
                "      \"time\":\"第32-第36周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"B族链球菌(GBS)筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ox7gy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肝功能（含血清胆汁酸检测)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/BLlrW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图复查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/53KPb\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"注意：\\n1.提前预约\\n2.高危患者需空腹前往，自备零食\\n3.建议孕34周开始做胎心监护\"\n" +
                "   },\n" +
                "   \"turn8\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"胎头入盆是怎么的体验？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/vPzR3\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":38,\n" +
                "      \"end_week\":38,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/J5kpm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/j7k0J\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/MLr33\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/37gVW\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"38周\",\n" +
                "      \"time\":\"第38周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/J5k64\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/e16Vx\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/j7kn8\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图（可入院后检查）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr16D\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"骨盆测量检查（不推荐）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2DX\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"38周开始，胎位开始固定，胎头向下，并卡在骨盆腔内。此时，准妈妈应做好随时接生的心理准备。\\n注意：\\n1.提前预约\\n2.此次孕检最好挂专家号\"\n" +
                "   }\n" +
                "}\n";
        // The parse, the lookup and the setter share one try block, so a JSONException from any of
        // them skips setTipText and leaves the object without the tip text. The handler covers
        // only JSONException. A NullPointerException from an unknown key is not caught and reaches
        // the caller.
        try {
            // The whole literal, all eleven entries, is turned into a JSONObject here. The local
            // is named array but holds the top-level object, whose keys are the turn names.
            JSONObject array = JSONObject.parseObject(json);
            // fastjson returns null here when no entry has the key, for example for state 12. The
            // line below then calls a method on null.
            JSONObject item = array.getJSONObject(key);
            // getString returns the value with JSON escapes already resolved, so the text holds
            // real line-break characters. Every entry in this copy has a tips field, so for states
            // 1 to 11 the value is not null.
            String tip = item.getString("tips");
            // The whole tips value is stored as one string, with its line breaks inside it. This
            // method does not split it into lines.
            tips.setTipText(tip);
        } catch (JSONException e) {
            // The error is only printed to standard error. No flag is set on tips, and the object
            // is still returned below with viewType 4, because setTipText was never reached.
            e.printStackTrace();
        }

        // Reached both after a successful lookup and after a caught JSONException. The caller
        // cannot tell the two apart except by the tip text.
        return tips;
    }

    /**
     * Returns one AntenatalCheckItemVO for each element of the selected entry's normal_checkups
     * array, in array order and numbered from 1. Example: state 2 gives two items, numbered 1 and
     * 2, and state 1 gives fourteen items, numbered 1 to 14. Every entry in this copy has at least
     * two normal checkups, so a valid state never gives an empty list unless parsing fails.
     */
    public static List<AntenatalCheckItemVO> getNormalCheckups(int state){
        // The list is created outside the try so it can be returned after a caught JSONException.
        // Any items added before the failure stay in it.
        List<AntenatalCheckItemVO> normals = new ArrayList<>();
        // The key is built separately in each of the four methods, using the same "turn"+state
        // form as in getTips. Example: state 5 selects turn5, whose normal_checkups array has four
        // elements.
        String key = "turn"+state;
        // From this copy only the selected entry's normal_checkups array is read. The tips, weeks,
        // special_checkups and extra_reading fields are parsed and thrown away. Element order
        // inside the array decides the numbers given below, so moving an element changes the
        // number shown for it and for every element after it.
        String json = "{\n" +
                "   \"turn11\":{\n" +
                "      \"extra_reading\":[\n" +
                "\n" +
                "      ],\n" +
                "      \"begin_week\":41,\n" +
                "      \"end_week\":42,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/WVx1V\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1rg\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8x5\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7myP\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"41-42周\",\n" +
                "      \"time\":\"第41-第42周\",\n" +
                "      \"tips\":\"随时关注，如有必要，可以催产\\n注意：\\n提前预约，注意胎动\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/b7loy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6KzNm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNLv\"\n" +
                "         }\n" +
                "      ]\n" +
                "   },\n" +
                "   \"turn10\":{\n" +
                "      \"extra_reading\":[\n" +
                "\n" +
                "      ],\n" +
                "      \"begin_week\":40,\n" +
                "      \"end_week\":40,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6Kz4R\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwW1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Oj7wy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/EL624\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"40周\",\n" +
                "      \"time\":\"第40周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7Kxw2\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/EL6R4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Oj7ky\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"每日数胎动，并做记录。已经到了预产期，如果胎宝宝还没有动，也不用着急，数据显示只有5%的胎宝宝会按照预产期降生。准妈妈要准备好待产用品，随时准备迎接新生命！\\n有的准妈妈过了42周，仍没有生产迹象，就应该考虑使用催产素\\n注意：\\n1.提前预约\\n2.休息10-15分钟后测量血压\"\n" +
                "   },\n" +
                "   \"turn5\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"如何缓解水肿？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g79K8\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":28,\n" +
                "      \"end_week\":31,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL01d\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/znwQe\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPNK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL01d\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"28-31周\",\n" +
                "      \"time\":\"第28-第31周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"宫颈评估\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/QXp3m\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"宫颈阴道分泌物检测fFN水平\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/L8mx0\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从30周以后，孕妇的产检是每2周检查一次。此期间，孕妇可能会出现水肿现象。\\n注意：\\n1.提前预约\\n2.留取中段尿液                                                                                                                              3.进行B超检查无需憋尿\\n4.建议30-31+6周的范围来医院进行第5次产检\"\n" +
                "   },\n" +
                "   \"turn7\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"待产包里应该有什么？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7KxAb\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":37,\n" +
                "      \"end_week\":37,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ox729\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/BLlA9\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/53KEK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/V9zoM\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/dpb6r\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"37周\",\n" +
                "      \"time\":\"第37周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/V9zp8\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从37周开始，每周做一次产检，随时为生产做好准备。\\n注意；\\n1.提前预约\\n2.做胎心监护前多运动，少吃甜食及水果\\n3.之后的产检每周一次\"\n" +
                "   },\n" +
                "   \"turn9\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"羊水破了怎么办？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rQx\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"临产征兆知多少？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1Ey\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":39,\n" +
                "      \"end_week\":39,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1o0\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8y4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7m2j\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/DLb7n\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"39周\",\n" +
                "      \"time\":\"第39周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/MLrXd\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/37gzK\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"每日数胎动，并做记录。胎宝宝已经足月，准妈妈随时可能分娩，请留意临产征兆。如果羊水破裂，或者规律宫缩5分钟1次，每次持续50秒以上，应该尽快就医。\\n注意；\\n提前预约\"\n" +
                "   },\n" +
                "   \"turn3\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"如何看B超单？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpD0\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":20,\n" +
                "      \"end_week\":23,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1gm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/vPzxW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7KxWp\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"三维或四维彩超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L15l\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"20-23周\",\n" +
                "      \"time\":\"第20-第23周\",\n" +
                "      \"tips\":\"一般在孕20～24周之间做系统B超，用以筛查胎儿的严重畸形。\\n注意；\\n1.提前预约\\n2.检查前适当吃几块巧克力\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"宫颈评估\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/P92QN\"\n" +
                "         }\n" +
                "      ]\n" +
                "   },\n" +
                "   \"turn1\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"准妈妈要做多少次体检？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/AL4DO\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"准妈妈患乙肝怎么办？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2Bj\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"什么是唐氏综合症？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/kV0kM\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":11,\n" +
                "      \"end_week\":13,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL0ov\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/AL4XB\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPl1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血型(ABO和Rh)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/nBvJW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肝功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/WVxJn\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肾功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/yENwn\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"空腹血糖\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1N0\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"乙肝两对半\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8O4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"梅毒螺旋体\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7mrj\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"HIV筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/b7lDB\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"甲状腺功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6KznR\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwO1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"孕早期B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/XVP5L\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"糖筛早孕期血清学检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNRg\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"11-13周\",\n" +
                "      \"time\":\"第11-第13周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"丙型肝炎病毒（HCV）筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwWy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"抗D滴度检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNbv\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"葡萄糖耐受试验（75g OGTT）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rpO\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"地中海贫血筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1zD\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"TORCH综合症产前筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7Kxl2\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血清铁蛋白\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L1nD\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"结核菌素（PPD）试验\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr28X\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"宫颈细胞学检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpEM\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"淋球菌和衣原体\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g7909\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"细菌性阴道病（BV）的检测\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/83PDg\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"绒毛活检\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/012gw\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"第一次产检主要是建立档案（俗称建卡,孕11—13周为最佳建卡时期）和做一个全面的检查，不同医院的产检项目有所不同。\\n注意：\\n1.进行初次问诊，初步评估孕期风险\\n2.抽血需空腹，做B超需憋尿\\n3.记得提前预约\"\n" +
                "   },\n" +
                "   \"turn2\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"无创DNA检测与羊水穿刺如何选择?\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1Qp6A\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":14,\n" +
                "      \"end_week\":19,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/012ok\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"唐氏综合症筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rvE\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"14-19周\",\n" +
                "      \"time\":\"第14-第19周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"羊膜腔穿刺检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPLl\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从本周产检开始，准妈妈每次都要做例行检查，包括：体重、血压、多普勒胎心等。\\n大于35岁，有其它高危因素，需做羊膜腔穿刺检查，看胎儿染色体是否异常。\\n注意：\\n提前预约，抽血需空腹。\"\n" +
                "   },\n" +
                "   \"turn4\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"什么是妊娠糖尿病？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/83PkZ\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":24,\n" +
                "      \"end_week\":27,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2pV\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpBo\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"葡萄糖耐受试验\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g79XL\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"24-27周\",\n" +
                "      \"time\":\"第24-第27周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"抗D滴度检查(Rh阴性者)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/N9vNK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎儿纤维连接蛋白(fFN)监测\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/wjxQQ\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"注意：\\n1.提前预约\\n2.空腹前往，一般10点前需完成空腹血糖监测，请尽量早起\"\n" +
                "   },\n" +
                "   \"turn6\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"什么是子痫前期？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L1b2\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":32,\n" +
                "      \"end_week\":36,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/N9vKw\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/QXpPv\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/wjxPw\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/L8mgR\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"32-36周\",\n" +
                "      \"time\":\"第32-第36周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"B族链球菌(GBS)筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ox7gy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肝功能（含血清胆汁酸检测)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/BLlrW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图复查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/53KPb\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"注意：\\n1.提前预约\\n2.高危患者需空腹前往，自备零食\\n3.建议孕34周开始做胎心监护\"\n" +
                "   },\n" +
                "   \"turn8\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"胎头入盆是怎么的体验？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/vPzR3\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":38,\n" +
                "      \"end_week\":38,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/J5kpm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/j7k0J\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/MLr33\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/37gVW\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"38周\",\n" +
                "      \"time\":\"第38周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/J5k64\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/e16Vx\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/j7kn8\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图（可入院后检查）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr16D\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"骨盆测量检查（不推荐）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2DX\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"38周开始，胎位开始固定，胎头向下，并卡在骨盆腔内。此时，准妈妈应做好随时接生的心理准备。\\n注意：\\n1.提前预约\\n2.此次孕检最好挂专家号\"\n" +
                "   }\n" +
                "}\n";
        // Only JSONException is handled. A state with no entry leaves item null, and the
        // getJSONArray call then throws a NullPointerException that leaves this method.
        // getExtraReadings is different: it catches every Exception.
        try {
            // Parsed again on this call, separate from the parse done in getTips or in any earlier
            // call for the same state.
            JSONObject array = JSONObject.parseObject(json);
            // This is null for any state outside 1 to 11, and the next line calls a method on it
            // without a check.
            JSONObject item = array.getJSONObject(key);
            // getJSONArray would return null if the field were missing. Every entry in this copy
            // has a normal_checkups array with at least two elements: turn2 has two and turn4 has
            // three.
            JSONArray normalCheckups = item.getJSONArray("normal_checkups");
            // The size is read once before the loop. The array is not changed while the loop runs,
            // so the count stays valid.
            int count = normalCheckups.size();
            // i runs from 0 to count minus 1. It picks the element and, plus one, gives the number
            // shown for it.
            for (int i = 0; i < count; i++) {
                // Each element is an object with a title field and a url field. getJSONObject(i)
                // returns it as a JSONObject.
                JSONObject o = normalCheckups.getJSONObject(i);
                // A new view object is made for each element, and none is reused across iterations
                // or calls.
                AntenatalCheckItemVO item1 = new AntenatalCheckItemVO();
                // getSpecialCheckups sets the same value 5, so this field alone does not show
                // which of the two lists an item came from.
                item1.setViewType(5);
                // The position starts at 1. For turn6 the four elements get 1, 2, 3 and 4 in the
                // order they appear, so 尿常规, listed second, is numbered 2, and 血常规, listed third,
                // is numbered 3.
                item1.setItemValue(i+1);
                // The title becomes the item name. getString would give null for an element
                // without a title, but every element in this copy has one.
                item1.setItemName(o.getString("title"));
                // The url field goes into itemNote, so the note holds a link, not descriptive
                // text. getExtraReadings puts its url into the content field instead.
                item1.setItemNote(o.getString("url"));
                // Items are added in array order, so their order in the list matches their
                // itemValue numbers.
                normals.add(item1);
            }
        } catch (JSONException e) {
            // The error is only printed. The list is still returned, empty or partly filled. Every
            // valid state has normal checkups, so an empty result for a state from 1 to 11 means
            // the parse failed.
            e.printStackTrace();
        }

        // A new ArrayList is returned on each call, so the caller owns it and may change it.
        return normals;
    }

    /**
     * Works like getNormalCheckups but reads the selected entry's special_checkups array. Each
     * element becomes an AntenatalCheckItemVO with viewType 5, a number starting at 1, the title
     * as its name and the url as its note. Example: state 3 gives one item numbered 1, state 1
     * gives eleven items numbered 1 to 11, and state 6 gives three.
     */
    public static List<AntenatalCheckItemVO> getSpecialCheckups(int state) {
        // The list is created outside the try, so it is returned even when parsing throws a
        // JSONException.
        List<AntenatalCheckItemVO> specials = new ArrayList<>();
        // Example: state 8 gives "turn8", whose special_checkups array has five elements, so five
        // items numbered 1 to 5 are returned.
        String key = "turn"+state;
        // From this copy only the special_checkups array of the selected entry is used. Array
        // sizes run from one element (turn2, turn3 and turn7) to eleven (turn1), and no entry's
        // array is empty.
        String json = "{\n" +
                "   \"turn11\":{\n" +
                "      \"extra_reading\":[\n" +
                "\n" +
                "      ],\n" +
                "      \"begin_week\":41,\n" +
                "      \"end_week\":42,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/WVx1V\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1rg\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8x5\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7myP\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"41-42周\",\n" +
                "      \"time\":\"第41-第42周\",\n" +
                "      \"tips\":\"随时关注，如有必要，可以催产\\n注意：\\n提前预约，注意胎动\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/b7loy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6KzNm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNLv\"\n" +
                "         }\n" +
                "      ]\n" +
                "   },\n" +
                "   \"turn10\":{\n" +
                "      \"extra_reading\":[\n" +
                "\n" +
                "      ],\n" +
                "      \"begin_week\":40,\n" +
                "      \"end_week\":40,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6Kz4R\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwW1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Oj7wy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/EL624\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"40周\",\n" +
                "      \"time\":\"第40周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7Kxw2\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/EL6R4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Oj7ky\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"每日数胎动，并做记录。已经到了预产期，如果胎宝宝还没有动，也不用着急，数据显示只有5%的胎宝宝会按照预产期降生。准妈妈要准备好待产用品，随时准备迎接新生命！\\n有的准妈妈过了42周，仍没有生产迹象，就应该考虑使用催产素\\n注意：\\n1.提前预约\\n2.休息10-15分钟后测量血压\"\n" +
                "   },\n" +
                "   \"turn5\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"如何缓解水肿？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g79K8\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":28,\n" +
                "      \"end_week\":31,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL01d\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/znwQe\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPNK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL01d\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"28-31周\",\n" +
                "      \"time\":\"第28-第31周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"宫颈评估\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/QXp3m\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"宫颈阴道分泌物检测fFN水平\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/L8mx0\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从30周以后，孕妇的产检是每2周检查一次。此期间，孕妇可能会出现水肿现象。\\n注意：\\n1.提前预约\\n2.留取中段尿液                                                                                                                              3.进行B超检查无需憋尿\\n4.建议30-31+6周的范围来医院进行第5次产检\"\n" +
                "   },\n" +
                "   \"turn7\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"待产包里应该有什么？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7KxAb\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":37,\n" +
                "      \"end_week\":37,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ox729\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/BLlA9\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/53KEK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/V9zoM\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/dpb6r\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"37周\",\n" +
                "      \"time\":\"第37周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/V9zp8\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从37周开始，每周做一次产检，随时为生产做好准备。\\n注意；\\n1.提前预约\\n2.做胎心监护前多运动，少吃甜食及水果\\n3.之后的产检每周一次\"\n" +
                "   },\n" +
                "   \"turn9\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"羊水破了怎么办？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rQx\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"临产征兆知多少？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1Ey\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":39,\n" +
                "      \"end_week\":39,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1o0\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8y4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7m2j\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/DLb7n\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"39周\",\n" +
                "      \"time\":\"第39周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/MLrXd\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/37gzK\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"每日数胎动，并做记录。胎宝宝已经足月，准妈妈随时可能分娩，请留意临产征兆。如果羊水破裂，或者规律宫缩5分钟1次，每次持续50秒以上，应该尽快就医。\\n注意；\\n提前预约\"\n" +
                "   },\n" +
                "   \"turn3\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"如何看B超单？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpD0\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":20,\n" +
                "      \"end_week\":23,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1gm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/vPzxW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7KxWp\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"三维或四维彩超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L15l\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"20-23周\",\n" +
                "      \"time\":\"第20-第23周\",\n" +
                "      \"tips\":\"一般在孕20～24周之间做系统B超，用以筛查胎儿的严重畸形。\\n注意；\\n1.提前预约\\n2.检查前适当吃几块巧克力\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"宫颈评估\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/P92QN\"\n" +
                "         }\n" +
                "      ]\n" +
                "   },\n" +
                "   \"turn1\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"准妈妈要做多少次体检？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/AL4DO\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"准妈妈患乙肝怎么办？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2Bj\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"什么是唐氏综合症？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/kV0kM\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":11,\n" +
                "      \"end_week\":13,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL0ov\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/AL4XB\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPl1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血型(ABO和Rh)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/nBvJW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肝功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/WVxJn\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肾功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/yENwn\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"空腹血糖\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1N0\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"乙肝两对半\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8O4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"梅毒螺旋体\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7mrj\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"HIV筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/b7lDB\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"甲状腺功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6KznR\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwO1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"孕早期B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/XVP5L\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"糖筛早孕期血清学检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNRg\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"11-13周\",\n" +
                "      \"time\":\"第11-第13周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"丙型肝炎病毒（HCV）筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwWy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"抗D滴度检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNbv\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"葡萄糖耐受试验（75g OGTT）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rpO\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"地中海贫血筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1zD\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"TORCH综合症产前筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7Kxl2\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血清铁蛋白\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L1nD\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"结核菌素（PPD）试验\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr28X\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"宫颈细胞学检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpEM\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"淋球菌和衣原体\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g7909\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"细菌性阴道病（BV）的检测\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/83PDg\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"绒毛活检\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/012gw\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"第一次产检主要是建立档案（俗称建卡,孕11—13周为最佳建卡时期）和做一个全面的检查，不同医院的产检项目有所不同。\\n注意：\\n1.进行初次问诊，初步评估孕期风险\\n2.抽血需空腹，做B超需憋尿\\n3.记得提前预约\"\n" +
                "   },\n" +
                "   \"turn2\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"无创DNA检测与羊水穿刺如何选择?\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1Qp6A\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":14,\n" +
                "      \"end_week\":19,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/012ok\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"唐氏综合症筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rvE\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"14-19周\",\n" +
                "      \"time\":\"第14-第19周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"羊膜腔穿刺检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPLl\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从本周产检开始，准妈妈每次都要做例行检查，包括：体重、血压、多普勒胎心等。\\n大于35岁，有其它高危因素，需做羊膜腔穿刺检查，看胎儿染色体是否异常。\\n注意：\\n提前预约，抽血需空腹。\"\n" +
                "   },\n" +
                "   \"turn4\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"什么是妊娠糖尿病？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/83PkZ\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":24,\n" +
                "      \"end_week\":27,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2pV\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpBo\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"葡萄糖耐受试验\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g79XL\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"24-27周\",\n" +
                "      \"time\":\"第24-第27周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"抗D滴度检查(Rh阴性者)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/N9vNK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎儿纤维连接蛋白(fFN)监测\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/wjxQQ\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"注意：\\n1.提前预约\\n2.空腹前往，一般10点前需完成空腹血糖监测，请尽量早起\"\n" +
                "   },\n" +
                "   \"turn6\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"什么是子痫前期？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L1b2\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":32,\n" +
                "      \"end_week\":36,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/N9vKw\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/QXpPv\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/wjxPw\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/L8mgR\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"32-36周\",\n" +
                "      \"time\":\"第32-第36周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"B族链球菌(GBS)筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ox7gy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肝功能（含血清胆汁酸检测)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/BLlrW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图复查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/53KPb\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"注意：\\n1.提前预约\\n2.高危患者需空腹前往，自备零食\\n3.建议孕34周开始做胎心监护\"\n" +
                "   },\n" +
                "   \"turn8\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"胎头入盆是怎么的体验？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/vPzR3\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":38,\n" +
                "      \"end_week\":38,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/J5kpm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/j7k0J\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/MLr33\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/37gVW\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"38周\",\n" +
                "      \"time\":\"第38周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/J5k64\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/e16Vx\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/j7kn8\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图（可入院后检查）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr16D\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"骨盆测量检查（不推荐）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2DX\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"38周开始，胎位开始固定，胎头向下，并卡在骨盆腔内。此时，准妈妈应做好随时接生的心理准备。\\n注意：\\n1.提前预约\\n2.此次孕检最好挂专家号\"\n" +
                "   }\n" +
                "}\n";
        // The handler covers only JSONException, as in getNormalCheckups. An unknown state causes
        // a NullPointerException on item, which reaches the caller.
        try {
            // This is a full parse of its own. Calling all four methods for one state parses the
            // same text four times.
            JSONObject array = JSONObject.parseObject(json);
            // null when the key is absent, and it is used below without a check.
            JSONObject item = array.getJSONObject(key);
            // The entry's special_checkups array. Every entry in this copy has this field, so the
            // size call below gets an array.
            JSONArray specialCheckups = item.getJSONArray("special_checkups");
            // At least 1 for every entry in this copy, so for a valid state the loop always adds
            // at least one item.
            int count = specialCheckups.size();
            for (int i = 0; i < count; i++) {
                // Each element has the same title and url shape as the normal checkup elements, so
                // the mapping below matches that method field for field.
                JSONObject o = specialCheckups.getJSONObject(i);
                AntenatalCheckItemVO item1 = new AntenatalCheckItemVO();
                // This is the same viewType as the normal checkup items, so an item's viewType
                // does not show which of the two lists it came from.
                item1.setViewType(5);
                // Numbering starts again at 1 in this list. For state 3 the normal items are
                // numbered 1 to 4, and the single special item is numbered 1 again.
                item1.setItemValue(i+1);
                item1.setItemName(o.getString("title"));
                // As in the normal list, the link is stored in itemNote.
                item1.setItemNote(o.getString("url"));
                // Items are added in array order, so list order and itemValue agree.
                specials.add(item1);
            }
        } catch (JSONException e) {
            // The error is only printed. The list is returned with whatever had been added, which
            // is empty if parsing failed.
            e.printStackTrace();
        }

        // A new list is returned on each call, even after a caught JSONException.
        return specials;
    }

    /**
     * Maps the selected entry's extra_reading array to AntenatalXPostVO objects with viewType 6.
     * The title is copied and the url is stored as content; unlike the checkup items, no number is
     * set. turn10 and turn11 have empty extra_reading arrays, so those states return an empty
     * list. turn1 returns three items and turn9 returns two.
     */
    public static List<AntenatalXPostVO> getExtraReadings(int state) {
        // The list is created before the try, so it is returned from both the normal path and the
        // catch path.
        List<AntenatalXPostVO> extras = new ArrayList<>();

        // Example: state 9 gives "turn9", whose extra_reading array has two elements, so two
        // readings are returned in that order.
        String key = "turn"+state;
        // Only the extra_reading array is read from this copy. Here an empty array is ordinary
        // data for turn10 and turn11, so an empty returned list does not on its own mean that
        // something failed.
        String json = "{\n" +
                "   \"turn11\":{\n" +
                "      \"extra_reading\":[\n" +
                "\n" +
                "      ],\n" +
                "      \"begin_week\":41,\n" +
                "      \"end_week\":42,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/WVx1V\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1rg\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8x5\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7myP\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"41-42周\",\n" +
                "      \"time\":\"第41-第42周\",\n" +
                "      \"tips\":\"随时关注，如有必要，可以催产\\n注意：\\n提前预约，注意胎动\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/b7loy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6KzNm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNLv\"\n" +
                "         }\n" +
                "      ]\n" +
                "   },\n" +
                "   \"turn10\":{\n" +
                "      \"extra_reading\":[\n" +
                "\n" +
                "      ],\n" +
                "      \"begin_week\":40,\n" +
                "      \"end_week\":40,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6Kz4R\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwW1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Oj7wy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/EL624\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"40周\",\n" +
                "      \"time\":\"第40周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7Kxw2\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/EL6R4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Oj7ky\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"每日数胎动，并做记录。已经到了预产期，如果胎宝宝还没有动，也不用着急，数据显示只有5%的胎宝宝会按照预产期降生。准妈妈要准备好待产用品，随时准备迎接新生命！\\n有的准妈妈过了42周，仍没有生产迹象，就应该考虑使用催产素\\n注意：\\n1.提前预约\\n2.休息10-15分钟后测量血压\"\n" +
                "   },\n" +
                "   \"turn5\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"如何缓解水肿？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g79K8\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":28,\n" +
                "      \"end_week\":31,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL01d\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/znwQe\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPNK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL01d\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"28-31周\",\n" +
                "      \"time\":\"第28-第31周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"宫颈评估\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/QXp3m\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"宫颈阴道分泌物检测fFN水平\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/L8mx0\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从30周以后，孕妇的产检是每2周检查一次。此期间，孕妇可能会出现水肿现象。\\n注意：\\n1.提前预约\\n2.留取中段尿液                                                                                                                              3.进行B超检查无需憋尿\\n4.建议30-31+6周的范围来医院进行第5次产检\"\n" +
                "   },\n" +
                "   \"turn7\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"待产包里应该有什么？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7KxAb\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":37,\n" +
                "      \"end_week\":37,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ox729\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/BLlA9\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/53KEK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/V9zoM\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/dpb6r\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"37周\",\n" +
                "      \"time\":\"第37周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/V9zp8\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从37周开始，每周做一次产检，随时为生产做好准备。\\n注意；\\n1.提前预约\\n2.做胎心监护前多运动，少吃甜食及水果\\n3.之后的产检每周一次\"\n" +
                "   },\n" +
                "   \"turn9\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"羊水破了怎么办？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rQx\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"临产征兆知多少？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1Ey\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":39,\n" +
                "      \"end_week\":39,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1o0\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8y4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7m2j\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/DLb7n\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"39周\",\n" +
                "      \"time\":\"第39周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/MLrXd\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/37gzK\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"每日数胎动，并做记录。胎宝宝已经足月，准妈妈随时可能分娩，请留意临产征兆。如果羊水破裂，或者规律宫缩5分钟1次，每次持续50秒以上，应该尽快就医。\\n注意；\\n提前预约\"\n" +
                "   },\n" +
                "   \"turn3\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"如何看B超单？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpD0\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":20,\n" +
                "      \"end_week\":23,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1gm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/vPzxW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7KxWp\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"三维或四维彩超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L15l\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"20-23周\",\n" +
                "      \"time\":\"第20-第23周\",\n" +
                "      \"tips\":\"一般在孕20～24周之间做系统B超，用以筛查胎儿的严重畸形。\\n注意；\\n1.提前预约\\n2.检查前适当吃几块巧克力\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"宫颈评估\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/P92QN\"\n" +
                "         }\n" +
                "      ]\n" +
                "   },\n" +
                "   \"turn1\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"准妈妈要做多少次体检？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/AL4DO\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"准妈妈患乙肝怎么办？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2Bj\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"什么是唐氏综合症？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/kV0kM\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":11,\n" +
                "      \"end_week\":13,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/KL0ov\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/AL4XB\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPl1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血型(ABO和Rh)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/nBvJW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肝功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/WVxJn\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肾功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/yENwn\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"空腹血糖\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/Rv1N0\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"乙肝两对半\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/4B8O4\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"梅毒螺旋体\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/l7mrj\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"HIV筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/b7lDB\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"甲状腺功能\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/6KznR\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwO1\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"孕早期B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/XVP5L\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"糖筛早孕期血清学检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNRg\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"11-13周\",\n" +
                "      \"time\":\"第11-第13周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"丙型肝炎病毒（HCV）筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ZVwWy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"抗D滴度检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/9KNbv\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"葡萄糖耐受试验（75g OGTT）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rpO\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"地中海贫血筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr1zD\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"TORCH综合症产前筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/7Kxl2\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血清铁蛋白\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L1nD\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"结核菌素（PPD）试验\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr28X\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"宫颈细胞学检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpEM\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"淋球菌和衣原体\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g7909\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"细菌性阴道病（BV）的检测\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/83PDg\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"绒毛活检\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/012gw\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"第一次产检主要是建立档案（俗称建卡,孕11—13周为最佳建卡时期）和做一个全面的检查，不同医院的产检项目有所不同。\\n注意：\\n1.进行初次问诊，初步评估孕期风险\\n2.抽血需空腹，做B超需憋尿\\n3.记得提前预约\"\n" +
                "   },\n" +
                "   \"turn2\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"无创DNA检测与羊水穿刺如何选择?\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1Qp6A\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":14,\n" +
                "      \"end_week\":19,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/012ok\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"唐氏综合症筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/m5rvE\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"14-19周\",\n" +
                "      \"time\":\"第14-第19周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"羊膜腔穿刺检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/xOPLl\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"从本周产检开始，准妈妈每次都要做例行检查，包括：体重、血压、多普勒胎心等。\\n大于35岁，有其它高危因素，需做羊膜腔穿刺检查，看胎儿染色体是否异常。\\n注意：\\n提前预约，抽血需空腹。\"\n" +
                "   },\n" +
                "   \"turn4\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"什么是妊娠糖尿病？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/83PkZ\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":24,\n" +
                "      \"end_week\":27,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2pV\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/1QpBo\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"葡萄糖耐受试验\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/g79XL\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"24-27周\",\n" +
                "      \"time\":\"第24-第27周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"抗D滴度检查(Rh阴性者)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/N9vNK\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎儿纤维连接蛋白(fFN)监测\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/wjxQQ\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"注意：\\n1.提前预约\\n2.空腹前往，一般10点前需完成空腹血糖监测，请尽量早起\"\n" +
                "   },\n" +
                "   \"turn6\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"什么是子痫前期？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/2L1b2\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":32,\n" +
                "      \"end_week\":36,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/N9vKw\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/QXpPv\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/wjxPw\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/L8mgR\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"32-36周\",\n" +
                "      \"time\":\"第32-第36周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"B族链球菌(GBS)筛查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/ox7gy\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"肝功能（含血清胆汁酸检测)\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/BLlrW\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图复查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/53KPb\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"注意：\\n1.提前预约\\n2.高危患者需空腹前往，自备零食\\n3.建议孕34周开始做胎心监护\"\n" +
                "   },\n" +
                "   \"turn8\":{\n" +
                "      \"extra_reading\":[\n" +
                "         {\n" +
                "            \"title\":\"胎头入盆是怎么的体验？\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/vPzR3\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"begin_week\":38,\n" +
                "      \"end_week\":38,\n" +
                "      \"normal_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"体格检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/J5kpm\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"血常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/j7k0J\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"尿常规（必要时）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/MLr33\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"胎心监护\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/37gVW\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"week\":\"38周\",\n" +
                "      \"time\":\"第38周\",\n" +
                "      \"special_checkups\":[\n" +
                "         {\n" +
                "            \"title\":\"胎位检查\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/J5k64\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"Bishop宫颈成熟度评分\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/e16Vx\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"B超\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/j7kn8\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"心电图（可入院后检查）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/rr16D\"\n" +
                "         },\n" +
                "         {\n" +
                "            \"title\":\"骨盆测量检查（不推荐）\",\n" +
                "            \"url\":\"http://app.antenatal.example/webapp/blog/pr2DX\"\n" +
                "         }\n" +
                "      ],\n" +
                "      \"tips\":\"38周开始，胎位开始固定，胎头向下，并卡在骨盆腔内。此时，准妈妈应做好随时接生的心理准备。\\n注意：\\n1.提前预约\\n2.此次孕检最好挂专家号\"\n" +
                "   }\n" +
                "}\n";
        // The handler below catches Exception, which is wider than in the other three methods. For
        // an unknown state, item is null, item.getJSONArray throws a NullPointerException, and
        // that exception is caught and printed. The empty list is then returned.
        try {
            // The full literal is parsed again, separate from the other three methods.
            JSONObject array = JSONObject.parseObject(json);
            // null for a state outside 1 to 11. The next line's call on it is caught by the
            // Exception handler.
            JSONObject item = array.getJSONObject(key);
            // The local is named normalCheckups, but it holds the selected entry's extra_reading
            // array.
            JSONArray normalCheckups = item.getJSONArray("extra_reading");
            // For turn10 and turn11 the count is 0, so the loop body never runs and the list stays
            // empty.
            int count = normalCheckups.size();
            // Items are made in array order. This method sets no position number, so order in the
            // list is the only order information.
            for (int i = 0; i < count; i++) {
                // Each reading element has the same title and url shape as a checkup element.
                JSONObject o = normalCheckups.getJSONObject(i);
                // A new post object is made for each element.
                AntenatalXPostVO item1 = new AntenatalXPostVO();
                // 6 differs from the 4 used for tips and the 5 used for checkup items, so readings
                // can be told apart from both by viewType.
                item1.setViewType(6);
                // The element's title is copied unchanged.
                item1.setTitle(o.getString("title"));
                // Here the url goes into content, while the checkup methods put their url into
                // itemNote.
                item1.setContent(o.getString("url"));
                // Items are added in the order of the extra_reading array.
                extras.add(item1);
            }
        } catch (Exception e) {
            // Catches Exception of any kind, including the NullPointerException from an unknown
            // state. It only prints it, so the caller gets an empty list with no other sign of the
            // failure.
            e.printStackTrace();
        }

        // An empty list can come from turn10, turn11, an unknown state or a parse failure.
        return extras;
    }

}
