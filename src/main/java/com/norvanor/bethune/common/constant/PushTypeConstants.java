/*
 * Holds PushType, a marker annotation for fields, parameters and local variables; SOURCE retention
 * means compilers drop it from class files.
 */
package com.norvanor.bethune.common.constant;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PushTypeConstants {
	@Documented
	@Retention(RetentionPolicy.SOURCE)
	@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
	public @interface PushType {}
}
