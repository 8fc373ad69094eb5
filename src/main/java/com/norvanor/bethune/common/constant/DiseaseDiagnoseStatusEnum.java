/*
 * Treatment outcome labels, looked up by ordinal position.
 */
package com.norvanor.bethune.common.constant;

public enum DiseaseDiagnoseStatusEnum {
  OTHERS("其他"),

  BETTER("好转"),
  NO_EFFECT("无效"),
  HEAL("治愈"),
  UNTREATED("未治"),
  DEAD("死亡");

  private String label;
  private DiseaseDiagnoseStatusEnum(String gender) {
    this.label = gender;
  }

  /**
   * Uses ordinal position, so 0 gives OTHERS and 5 gives DEAD, and reordering constants changes
   * the mapping; other integers give OTHERS and null gives null.
   */
  public static DiseaseDiagnoseStatusEnum fromValue(Integer gender) {
    if (null != gender) {
      for (DiseaseDiagnoseStatusEnum g : values()) {
        if (g.ordinal() ==gender) return g;
      }
      return OTHERS;
    }
    return null;
  }

  public String getLabel() {
    return label;
  }
}
