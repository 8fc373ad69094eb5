/*
 * Declares PageUrl as a public class with no fields, constructors or methods.
 */
package com.norvanor.bethune.ui.archive;

public class PageUrl {
}
