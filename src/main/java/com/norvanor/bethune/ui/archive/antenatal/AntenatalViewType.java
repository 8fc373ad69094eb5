/*
 * Holds a marker annotation for fields and parameters that is kept at runtime and declares no
 * members.
 */
package com.norvanor.bethune.ui.archive.antenatal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class AntenatalViewType {

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface AntenatalViewTypeConstraint {
    }

}
