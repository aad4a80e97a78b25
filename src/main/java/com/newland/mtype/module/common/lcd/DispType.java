/*
 * Chosen screen-wide through LCD.setDisplayType and per prompt in KeyBoard reads.
 */
package com.newland.mtype.module.common.lcd;

/**
 * How a line of text is shown: plain, or inverted (light on dark).
 */
public enum DispType {
    NORMAL, REVERSE
}
