/*
 * Runtime annotation on a command or answer field that gives its name, position, length limits and
 * serializer, each under several alternative element names.
 */
package com.newland.mtypex.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a command or answer: its place, length limits and serializer (read by
 * com.newland.mtypex.CommandCodec under any of the element names).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface j {
    String description() default "";

    String name() default "";

    String a() default "";

    /**
     * Position synonyms; -1 means no position is given.
     */
    int index() default -1;

    int order() default -1;

    int b() default -1;

    /**
     * Every length limit below also defaults to -1, meaning unset.
     */
    int maxLength() default -1;

    int maxLen() default -1;

    int d() default -1;

    int minLength() default -1;

    int minLen() default -1;

    int fixedLength() default -1;

    int fixedLen() default -1;

    int fixLen() default -1;

    int e() default -1;

    int maxProcessLength() default -1;

    /**
     * Void.class means no serializer class is named.
     */
    Class<?> serializer() default Void.class;

    Class<?> h() default Void.class;
}
