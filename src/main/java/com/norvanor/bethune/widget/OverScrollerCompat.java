/*
 * A class with only a private constructor, so it cannot be instantiated.
 */
package com.norvanor.bethune.widget;

public class OverScrollerCompat {

    private OverScrollerCompat() {

    }
}
