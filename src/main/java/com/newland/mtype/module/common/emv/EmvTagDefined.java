/*
 * Kept at runtime so getRelativeTags can read it; two-byte tags such as 0x9f06 fit in the single
 * int.
 */
package com.newland.mtype.module.common.emv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of an EMV package with the EMV tag it is carried under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EmvTagDefined {
    int tag();
}
