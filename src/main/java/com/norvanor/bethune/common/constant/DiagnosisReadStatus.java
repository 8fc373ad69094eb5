/*
 * Three read states, with unDefined first so it takes ordinal 0.
 */
package com.norvanor.bethune.common.constant;

public  enum DiagnosisReadStatus {
  unDefined,
  unRead,
  hasRead
}
