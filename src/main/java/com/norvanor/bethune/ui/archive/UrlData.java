/*
 * Declares an empty class with no fields or methods.
 */
package com.norvanor.bethune.ui.archive;

public class UrlData {
}
