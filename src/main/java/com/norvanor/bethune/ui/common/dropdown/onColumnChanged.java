/*
 * Declares an empty interface with no methods, implemented by DropDownMenu.
 */
package com.norvanor.bethune.ui.common.dropdown;

public interface onColumnChanged {
}
