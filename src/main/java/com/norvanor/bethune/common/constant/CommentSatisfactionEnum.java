/*
 * Satisfaction ratings with an int code and label; the codes do not follow declaration order, so
 * ordinal() and getValue() differ.
 */
package com.norvanor.bethune.common.constant;

public enum CommentSatisfactionEnum {
  VERY_SATISFIED(1, "满意"),
  SATISFIED(3, "一般"),
  UNSATISFIED(2,"不满意"),
  VERY_VERY_SATISFIED(0, "非常满意");

  private int code;
  private String label;

  private CommentSatisfactionEnum(int code, String label) {
    this.code = code;
    this.label = label;
  }

  /**
   * Matches by code, not ordinal: 0 yields VERY_VERY_SATISFIED, and an unmatched code such as 5
   * falls back to VERY_SATISFIED.
   */
  public static CommentSatisfactionEnum fromCode(int code) {
    for(CommentSatisfactionEnum status : values()) {
      if (status.code == code) {
        return status;
      }
    }
    return VERY_SATISFIED;
  }

  public int getValue() { return code; }
  public String getLabel() { return label; }

  public String toString() {
    return label;
  }
}
