/*
 * Ten serial speeds, from 300 to 115200 bits per second, for pinPadPortInit.
 */
package com.newland.mtype.module.common.externalPin;

/**
 * Baud rates of the external PIN pad's serial line.
 */
public enum BaudrateType {
    BPS300, BPS1200, BPS2400, BPS4800, BPS7200, BPS9600, BPS19200, BPS38400, BPS57600, BPS115200
}
