/*
 * Empty class: it declares no fields or methods, so instances carry no state.
 */
package com.norvanor.bethune.data.model;

public class HealthIndices  {
}
