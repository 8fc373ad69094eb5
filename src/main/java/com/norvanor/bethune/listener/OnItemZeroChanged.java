/*
 * Callback interface with one method taking a single String.
 */
package com.norvanor.bethune.listener;

public interface OnItemZeroChanged {
    void onItemZero(String strListZero);
}
