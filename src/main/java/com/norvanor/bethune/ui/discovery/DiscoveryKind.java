/*
 * Lists seven content categories, each pairing a numeric code with a display label; only the label
 * has a getter, so the code stays internal.
 */
package com.norvanor.bethune.ui.discovery;

public enum DiscoveryKind {

  PREPAREPREGNANT(0, "备孕"),
  PREGNANCY(1, "孕期"),
  CHILDBIRTH(2, "分娩"),
  POSTPARTNUM(3, "产后"),
  NEWBORNS(4, "新生儿"),
  BABYINFANT(5, "婴幼儿"),
  UNKNOWN(6, "未知");

  private int code;

  private String label;

  private DiscoveryKind(int code, String label) {
    this.code = code;
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}
