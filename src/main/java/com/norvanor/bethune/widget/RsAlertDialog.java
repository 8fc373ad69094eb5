/*
 * Declares the public RsAlertDialog class, which holds no fields or methods.
 */
package com.norvanor.bethune.widget;

public class RsAlertDialog {
}
