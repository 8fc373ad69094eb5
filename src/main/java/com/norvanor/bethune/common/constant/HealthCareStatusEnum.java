/*
 * Three care-status labels, looked up by ordinal position.
 */
package com.norvanor.bethune.common.constant;

public enum HealthCareStatusEnum {
  OTHERS("其他"),
  BETTER("好转"),
  CONTINUE_WATCH("继续观察");
  private String label;
  private HealthCareStatusEnum(String gender) {
    this.label = gender;
  }
  /**
   * 0, 1 and 2 map to OTHERS, BETTER and CONTINUE_WATCH; other integers give OTHERS and null gives
   * null.
   */
  public static HealthCareStatusEnum fromValue(Integer gender) {
    if (null != gender) {
      for (HealthCareStatusEnum g : values()) {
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
