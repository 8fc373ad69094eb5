/*
 * Declares an empty class; it has no fields, methods or nested types.
 */
package com.norvanor.bethune.common.constant;

public class RsRoleType
{
}
