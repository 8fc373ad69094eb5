/*
 * Family relationship constants, each with an int code and a label that toString returns.
 */
package com.norvanor.bethune.common.constant;

public enum FamilyMember {
  OTHER(0, "其他人"),
  MOTHER(1, "宝妈"),
  BABY(2, "宝宝"),
  FATHER(3, "父亲"),
  MOTHER_OF_MOTHER(4, "母亲"),
  SIBLING(5, "兄弟"),
  CHILDREN(6, "子女");

  private int code;
  private String label;

  private FamilyMember(int code, String label) {
    this.code = code;
    this.label = label;
  }

  /**
   * Linear scan by code; an unmatched code such as 9 returns OTHER, whose code is 0, so fromCode
   * never returns null.
   */
  public static FamilyMember fromCode(int code) {
    for(FamilyMember relationship : values()) {
      if (relationship.code == code) {
        return relationship;
      }
    }
    return OTHER;
  }

  public int getCode() { return code; }

  /**
   * The archive screens name the code "value"; same as getCode/fromCode.
   */
  public int getValue() { return code; }

  public static FamilyMember fromValue(int value) { return fromCode(value); }

  public String toString() {
    return label;
  }
}
