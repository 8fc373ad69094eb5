/*
 * Declares DataProperty as an empty public class with no members.
 */
package com.norvanor.bethune.ui.archive;

public class DataProperty {

}
