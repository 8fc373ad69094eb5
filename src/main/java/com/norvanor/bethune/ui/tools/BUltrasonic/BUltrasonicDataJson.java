/*
 * Keeps the B-ultrasound report terms as one embedded JSON array and turns them into
 * BTypeUltrasonic objects with fastjson on the first request. The result is cached in a static
 * list. Every caller gets that same list object, not a copy, so a change one caller makes is seen
 * by all the others. Each entry has the keys kind, title and content, which fastjson fills into
 * BTypeUltrasonic by name.
 */
package com.norvanor.bethune.ui.tools.BUltrasonic;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * The B-ultrasound report terms, one entry per kind 0 to 18 in the order of the list screen's grid.
 */
public class BUltrasonicDataJson {

    /**
     * Null until the first call. It is left empty when parsing yields nothing, which makes the
     * next call parse again.
     */
    private static List<BTypeUltrasonic> ultrasonics;

    /**
     * Returns the shared list parsed from the embedded JSON; it is parsed again only while the
     * cached list is empty.
     */
    public static List<BTypeUltrasonic> getUltrasonics() {
        // CollectionUtils.isEmpty is true for null as well as for an empty list, so this one check
        // covers both the first call and an earlier parse that added nothing.
        if (!CollectionUtils.isEmpty(ultrasonics)) {
            return ultrasonics;
        }
        // Assigned before parsing, so a parse that throws leaves an empty list rather than null,
        // and the next call tries again.
        ultrasonics = new ArrayList<>();
        // Nineteen objects with kind 0 to 18 in ascending order. Each title puts the report
        // abbreviation before "|" and the Chinese term after it, except kind 18, which has no "|".
        String ultrasonicsString =
                "[" +
                "{\"kind\": 0, \"title\": \"FH | 胎位\", \"content\": \"胎位是指胎儿先露部分与母体骨盆的关系。常见的正常胎位为头位，如枕左前（LOA）、枕右前（ROA）；臀位、横位属于异常胎位。孕32周前胎位不正多可自行纠正，32周后仍不正需听从医生建议。\"}," +
                "{\"kind\": 1, \"title\": \"H | 胎心\", \"content\": \"胎心即胎儿的心跳。B超可见胎心搏动说明胎儿存活，正常胎心率为每分钟110～160次，过快或过慢都需要进一步检查。\"}," +
                "{\"kind\": 2, \"title\": \"Cord | 脐带\", \"content\": \"脐带连接胎儿与胎盘。正常情况下脐带漂浮在羊水中；若在胎儿颈部见到脐带影像，提示可能有脐带绕颈，需在产检中注意胎动变化。\"}," +
                "{\"kind\": 3, \"title\": \"FE | 胎芽\", \"content\": \"胎芽是胚胎的早期形态。一般孕6～7周B超可见胎芽及原始心管搏动，孕8周时胎芽长约1.5厘米。\"}," +
                "{\"kind\": 4, \"title\": \"CRL | 头臂长\", \"content\": \"头臂长（头臀长）是胎儿头顶到臀部的长度，孕早期用来推算孕周，孕7～13周时测量最准确。\"}," +
                "{\"kind\": 5, \"title\": \"FH | 胎头\", \"content\": \"胎头轮廓完整为正常，轮廓缺损、变形为异常。B超还会观察脑中线是否居中、侧脑室是否增宽。\"}," +
                "{\"kind\": 6, \"title\": \"BPD | 双顶径\", \"content\": \"双顶径是胎头左右两侧之间最宽部位的长度，用于估计孕周和胎儿发育情况。孕5个月后与孕月基本相符，孕足月时约为9.3厘米。\"}," +
                "{\"kind\": 7, \"title\": \"HC | 头围\", \"content\": \"头围是环绕胎头一周的长度，用于评估胎儿头部发育，常与双顶径一起判断胎儿大小是否与孕周相符。\"}," +
                "{\"kind\": 8, \"title\": \"SP | 脊柱\", \"content\": \"脊柱是胎儿的脊椎骨。B超下脊柱连续为正常，若见缺损则提示脊柱发育异常，需进一步检查。\"}," +
                "{\"kind\": 9, \"title\": \"AC | 腹围\", \"content\": \"腹围是胎儿腹部一周的长度，反映胎儿营养和生长情况，也用于估计胎儿体重。\"}," +
                "{\"kind\": 10, \"title\": \"FL | 股骨长\", \"content\": \"股骨长是胎儿大腿骨的长度，用于推算孕周和估计胎儿体重，一般孕20周后与双顶径相差2～3厘米左右。\"}," +
                "{\"kind\": 11, \"title\": \"HL | 肱骨长\", \"content\": \"肱骨长是胎儿上臂骨的长度，与股骨长接近，用于评估胎儿骨骼发育。\"}," +
                "{\"kind\": 12, \"title\": \"GS | 胎囊\", \"content\": \"胎囊即妊娠囊，孕早期可见。孕1.5个月时直径约2厘米，2.5个月时约5厘米；胎囊位置在子宫底部、形态圆润饱满为好。\"}," +
                "{\"kind\": 13, \"title\": \"GP | 胎盘\", \"content\": \"胎盘是胎儿与母体交换物质的器官。B超报告会写明胎盘位置、厚度和成熟度分级（0～Ⅲ级），孕晚期胎盘位置过低需警惕前置胎盘。\"}," +
                "{\"kind\": 14, \"title\": \"FM | 胎动\", \"content\": \"胎动是胎儿在子宫内的活动。B超可见胎动说明胎儿状态良好，日常也应注意自数胎动。\"}," +
                "{\"kind\": 15, \"title\": \"AMN | 羊水\", \"content\": \"羊水是包裹胎儿的液体，起保护胎儿的作用。B超通过测量羊水深度或羊水指数判断羊水量是否正常。\"}," +
                "{\"kind\": 16, \"title\": \"MVP | 最大羊水深度\", \"content\": \"最大羊水深度是B超下羊水最深处的垂直深度，一般2～8厘米为正常，小于2厘米提示羊水过少，大于8厘米提示羊水过多。\"}," +
                "{\"kind\": 17, \"title\": \"AFI | 羊水指数\", \"content\": \"羊水指数是将子宫分为四个象限，各象限最大羊水深度之和。一般8～18厘米为正常，小于5厘米为羊水过少，大于25厘米为羊水过多。\"}," +
                "{\"kind\": 18, \"title\": \"S/D、PI、RI\", \"content\": \"S/D、PI、RI是脐动脉血流的指标，反映胎盘供血情况。孕周越大数值越低，孕晚期S/D一般应小于3，数值偏高需听从医生建议复查。\"}" +
                "]";
        // parseArray keeps array order, so the list index equals kind as long as the string stays
        // sorted and has no gaps.
        List<BTypeUltrasonic> parsed = JSON.parseArray(ultrasonicsString, BTypeUltrasonic.class);
        // Guarded because addAll would throw on a null result; an unusable parse leaves the list
        // empty instead.
        if (parsed != null) {
            ultrasonics.addAll(parsed);
        }
        return ultrasonics;
    }
}
