/*
 * Runtime annotation for command types, giving the command code and its answer classes under
 * interchangeable element names. An empty array or Void.class leaves a value unset.
 */
package com.newland.mtypex.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a reader command: its two-byte code and the class of its answer (read by
 * com.newland.mtypex.CommandCodec under any of the element names).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandPrimitive {
    /**
     * Five equivalent names for the code bytes.
     */
    byte[] code() default {};

    byte[] value() default {};

    byte[] a() default {};

    byte[] cmdCode() default {};

    byte[] commandCode() default {};

    /**
     * Four equivalent names for the final answer class, defaulting to Void.class.
     */
    Class<?> response() default Void.class;

    Class<?> responseClass() default Void.class;

    Class<?> res() default Void.class;

    Class<?> b() default Void.class;

    /**
     * Three equivalent names for the interim answer class.
     */
    Class<?> interimResponseClass() default Void.class;

    Class<?> intermediateResponse() default Void.class;

    Class<?> sessionResponse() default Void.class;
}
