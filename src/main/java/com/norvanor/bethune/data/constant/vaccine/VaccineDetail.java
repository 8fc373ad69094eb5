/*
 * Holds the explanation of one vaccine for display. fastjson fills the four text sections through
 * their JSONField names, so each name must match the section title key in the JSON exactly or that
 * field stays null. problems binds by its own field name.
 */
package com.norvanor.bethune.data.constant.vaccine;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * The explanation of one vaccine in VaccineDetailFromJson; the JSON keys are the Chinese section
 * titles. Each problem has a "name" and the "url" of its article.
 */
public class VaccineDetail {
    @JSONField(name = "简介")
    private String intro;
    @JSONField(name = "接种反应")
    private String reaction;
    @JSONField(name = "禁忌症")
    private String contraindication;
    @JSONField(name = "注意事项")
    private String warning;
    /**
     * Each entry is read by its keys rather than mapped to a class. The field stays null when the
     * JSON has no problems entry.
     */
    private List<Map<String, String>> problems;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getReaction() {
        return reaction;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

    public String getContraindication() {
        return contraindication;
    }

    public void setContraindication(String contraindication) {
        this.contraindication = contraindication;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public List<Map<String, String>> getProblems() {
        return problems;
    }

    public void setProblems(List<Map<String, String>> problems) {
        this.problems = problems;
    }
}
