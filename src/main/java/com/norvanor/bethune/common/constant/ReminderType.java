/*
 * Declares a class with no members, so it holds no reminder values.
 */
package com.norvanor.bethune.common.constant;

public class ReminderType 
{
}
