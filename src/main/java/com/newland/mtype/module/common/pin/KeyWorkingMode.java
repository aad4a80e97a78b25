/*
 * Has a single value; it is the first argument of one K21Pininput.loadWorkingKey overload.
 */
package com.newland.mtype.module.common.pin;

/**
 * What a working key loaded into the K21 is for.
 */
public enum KeyWorkingMode {
    ENCRYPT
}
