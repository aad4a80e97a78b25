/*
 * Given as checkBits to pinPadPortInit on the external reader and the signature pad.
 */
package com.newland.mtype.module.common.externalPin;

/**
 * Parity of the external PIN pad's serial line.
 */
public enum OddEvenCheckType {
    NONE, ODD, EVEN
}
