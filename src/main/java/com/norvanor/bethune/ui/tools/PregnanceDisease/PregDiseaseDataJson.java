/*
 * Parses five pregnancy disease entries (diseaseId, name, description) from one embedded JSON
 * string into PregDisease objects with fastjson on the first call. The result is cached in a
 * static list, and every caller gets that same list object.
 */
package com.norvanor.bethune.ui.tools.PregnanceDisease;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * The pregnancy diseases: one PregDisease per disease, looked up by diseaseId.
 */
public class PregDiseaseDataJson {

    private static List<PregDisease> diseases;

    /**
     * Returns the shared list parsed from the embedded JSON; it is parsed again only while the
     * cached list is empty.
     */
    public static List<PregDisease> getDiseases() {
        // isEmpty is true for both null and an empty list, so a first call and a parse that added
        // nothing both lead to parsing again.
        if (!CollectionUtils.isEmpty(diseases)) {
            return diseases;
        }
        diseases = new ArrayList<>();
        // Each \\n in the Java source becomes the JSON escape \n, which fastjson turns into a real
        // line break inside description.
        String diseasesString =
                "[" +
                "{\"diseaseId\": 1, \"name\": \"妊娠期糖尿病\", \"description\": \"妊娠期糖尿病是怀孕期间首次发生的血糖升高，多在孕24～28周通过糖耐量试验发现。\\n控制方法以饮食控制和适量运动为主，少食多餐、控制精制糖摄入；血糖仍高时需在医生指导下使用胰岛素。\\n产后应复查血糖。\"}," +
                "{\"diseaseId\": 2, \"name\": \"妊娠期高血压\", \"description\": \"妊娠期高血压是孕20周后出现的血压升高（收缩压≥140mmHg或舒张压≥90mmHg）。\\n需定期产检、监测血压和尿蛋白，注意休息，出现头痛、眼花、水肿加重时应及时就医。\"}," +
                "{\"diseaseId\": 3, \"name\": \"妊娠剧吐\", \"description\": \"少数孕妈孕早期恶心呕吐频繁，不能进食，导致脱水和电解质紊乱，称为妊娠剧吐。\\n宜少食多餐、清淡饮食；呕吐严重、尿量减少时应及时就医补液。\"}," +
                "{\"diseaseId\": 4, \"name\": \"妊娠期贫血\", \"description\": \"孕期血容量增加，容易出现缺铁性贫血，表现为乏力、头晕、面色苍白。\\n应多吃瘦肉、动物肝脏、绿叶蔬菜等含铁食物，必要时在医生指导下补充铁剂。\"}," +
                "{\"diseaseId\": 5, \"name\": \"前置胎盘\", \"description\": \"孕28周后胎盘附着于子宫下段，甚至覆盖宫颈内口，称为前置胎盘。\\n典型表现为孕晚期无痛性阴道出血，应避免剧烈活动和性生活，出血时立即就医。\"}" +
                "]";
        List<PregDisease> parsed = JSON.parseArray(diseasesString, PregDisease.class);
        if (parsed != null) {
            diseases.addAll(parsed);
        }
        return diseases;
    }
}
