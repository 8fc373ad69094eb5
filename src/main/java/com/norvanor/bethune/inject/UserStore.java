/*
 * Guice qualifier retained at runtime on fields, parameters or methods, letting the injector pick
 * the binding registered with this annotation.
 */
package com.norvanor.bethune.inject;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
public @interface UserStore {
}
