/*
 * Returned by LCD.getLCDClass, so callers can tell colour screens from monochrome ones.
 */
package com.newland.mtype.module.common.lcd;

/**
 * Kind of screen the reader has.
 */
public enum LCDClass {
    MONOCHROME, COLOR
}
