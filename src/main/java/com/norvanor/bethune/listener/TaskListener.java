/*
 * Generic interface with one type parameter and no methods declared.
 */
package com.norvanor.bethune.listener;

public interface TaskListener<T> {
}
