/*
 * Empty class that declares no members.
 */
package com.norvanor.bethune.common.constant;

public class HttpHeader {

}
