/*
 * Set through LCD.setFlushType, and pairs with LCD.flush for the manual case.
 */
package com.newland.mtype.module.common.lcd;

/**
 * When drawing shows: at once, or on flush().
 */
public enum FlushType {
    AUTO, MANUAL
}
