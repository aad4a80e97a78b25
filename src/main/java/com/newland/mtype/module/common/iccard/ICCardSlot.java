/*
 * Keys of the checkSlotsState map, and the slot argument of every ICCardModule call.
 */
package com.newland.mtype.module.common.iccard;

/**
 * Card slots of the reader: user card slots and SAM slots.
 */
public enum ICCardSlot {
    IC1, IC2, IC3, SAM1, SAM2, SAM3
}
