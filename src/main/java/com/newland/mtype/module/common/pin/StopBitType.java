/*
 * Given as stopBits to pinPadPortInit on the external reader and the signature pad.
 */
package com.newland.mtype.module.common.pin;

/**
 * Stop bits of a peripheral's serial line.
 */
public enum StopBitType {
    STOP_BIT_ONE, STOP_BIT_ONE_POINT_FIVE, STOP_BIT_TWO
}
