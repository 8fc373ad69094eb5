/*
 * Disease-history categories, each with an explicit int code and a title that getTitle returns.
 */
package com.norvanor.bethune.common.constant;

public enum  DiseaseTreekind {
  PRINCIPLE(0, "疾病史"),
  ALLERGY(1, "过敏史"),
  FATHER(2, "父亲"),
  MOTHER(3, "母亲"),
  SIBLING(4, "兄妹"),
  DESCENDANT(5, "子女"),
  UNKNOWN(6, "未知");
  private int code;
  private String label;

  private DiseaseTreekind(int code, String label) {
    this.code = code;
    this.label = label;
  }
  /**
   * Matches the stored code rather than the ordinal, so reordering is harmless; an unmatched code
   * such as 9 returns UNKNOWN.
   */
  public static DiseaseTreekind fromValue(int code) {
    for(DiseaseTreekind diseaseTreekind : values()) {
      if (diseaseTreekind.code == code) {
        return diseaseTreekind;
      }
    }
    return UNKNOWN;
  }
  public int getValue() { return code; }
  public String getTitle() { return label; }
}
