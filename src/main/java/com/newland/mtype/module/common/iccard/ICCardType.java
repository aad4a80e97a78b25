/*
 * Passed beside the slot to each ICCardModule power, call and setICCardType method.
 */
package com.newland.mtype.module.common.iccard;

/**
 * Kinds of contact card (the reader's codes 00, 06..0B in this order).
 */
public enum ICCardType {
    CPUCARD, AT24CXX, SLE44X2, SLE44X8, AT88SC153, AT88SC1608, ISO7816_SYNC
}
