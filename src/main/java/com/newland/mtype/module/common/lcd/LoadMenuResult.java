/*
 * Returned by both LCD.loadMenu overloads, including the versioned one.
 */
package com.newland.mtype.module.common.lcd;

/**
 * Outcome of loading a menu into the reader.
 */
public enum LoadMenuResult {
    SUCCESS, SAME_VERSION, FAILED
}
