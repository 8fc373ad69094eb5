/*
 * Declares an action that returns a Class; the client sends lowercased toString() names.
 */
package com.melvero.hybridge;

public interface JsAction {
	public Class getActionClass();
}
