/*
 * Declares an empty public class with no fields or methods.
 */
package com.norvanor.bethune.ui.archive.growth;

public class GrowthStatus {
}
