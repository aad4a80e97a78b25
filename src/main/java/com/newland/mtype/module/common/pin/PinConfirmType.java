/*
 * Passed to each PIN-entry start method of K21Pininput.
 */
package com.newland.mtype.module.common.pin;

/**
 * Whether the enter key ends a PIN entry at the K21 keypad.
 */
public enum PinConfirmType {
    ENABLE_ENTER, DISABLE_ENTER
}
