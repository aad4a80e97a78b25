/*
 * Character sizes of five to eight bits, passed to pinPadPortInit.
 */
package com.newland.mtype.module.common.externalPin;

/**
 * Data bits of the external PIN pad's serial line.
 */
public enum DataBitType {
    DATA_BIT_5, DATA_BIT_6, DATA_BIT_7, DATA_BIT_8
}
