/*
 * Alignment choices stored in MPosPrintLine.alignPosition; the constants carry no fields.
 */
package com.mf.mpos.lefu;

public enum AlignPosition {
    MID,
    LEFT,
    RIGHT;

    private AlignPosition() {
    }
}
