/*
 * Holds a user's obstetric history as one string count per outcome, plus a user ID string and an
 * int status. isAllHistoryZero is the only logic: it tests every count against the text "0". Since
 * the counts are strings, anything other than exactly "0" counts as history.
 */
package com.norvanor.bethune.data.vo;

/**
 * 孕产史
 */
public class PregnantHistory {
    private String userId;//用户id
    private String exfetation;//宫外孕 0 次
    private String premature;//早产    0 次
    private String normalBirth;//顺产  0 次
    private String cesarean;
    private String inducedLabour;
    private String normalAbortion;//自然流产 0 次
    private String inducedAbortion;
    private int status;//不是枚举

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExfetation() {
        return exfetation;
    }

    public void setExfetation(String exfetation) {
        this.exfetation = exfetation;
    }

    public String getPremature() {
        return premature;
    }

    public void setPremature(String premature) {
        this.premature = premature;
    }

    public String getNormalBirth() {
        return normalBirth;
    }

    public void setNormalBirth(String normalBirth) {
        this.normalBirth = normalBirth;
    }

    public String getCesarean() {
        return cesarean;
    }

    public void setCesarean(String cesarean) {
        this.cesarean = cesarean;
    }

    public String getInducedLabour() {
        return inducedLabour;
    }

    public void setInducedLabour(String inducedLabour) {
        this.inducedLabour = inducedLabour;
    }

    public String getNormalAbortion() {
        return normalAbortion;
    }

    public void setNormalAbortion(String normalAbortion) {
        this.normalAbortion = normalAbortion;
    }

    public String getInducedAbortion() {
        return inducedAbortion;
    }

    public void setInducedAbortion(String inducedAbortion) {
        this.inducedAbortion = inducedAbortion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 孕产史是否全是0
     */
    public boolean isAllHistoryZero() {
        // All seven count fields must equal "0"; userId and status are not checked. "0".equals
        // keeps a null field from throwing and makes it count as non-zero, as does "00" or " 0".
        // For example, every count "0" except premature "1" returns false.
        return  (
                ( "0".equals(exfetation) )&&
                        ( "0".equals(premature) )&&
                        ( "0".equals(normalBirth) )&&
                        ( "0".equals(cesarean) )&&
                        ( "0".equals(inducedLabour) )&&
                        ( "0".equals(normalAbortion) ) &&
                        ( "0".equals(inducedAbortion) )
        );
    }
}
