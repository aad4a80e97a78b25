package com.rennetix.reader.emv.commands;

/**
 * Lists the five status kinds that StatusProvider returns and StatusCallback reports.
 */
public enum StatusType {
    CARD_STATUS,
    BATTERY_STATUS,
    DEVICE_STATUS,
    KEYBOARD_STATUS,
    PIN_ENTRY_STATUS
}
