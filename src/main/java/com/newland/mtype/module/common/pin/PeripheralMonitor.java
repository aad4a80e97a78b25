package com.newland.mtype.module.common.pin;

/**
 * A card reader the K21 watches during PIN entry (a swipe or an inserted card ends the entry).
 */
public class PeripheralMonitor {
}
