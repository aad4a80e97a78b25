/*
 * Print sizes stored in MPosPrintLine.font: NORMAL, ZOME2X2 and ZOME3X3; no fields.
 */
package com.mf.mpos.lefu;

public enum Font {
    NORMAL,
    ZOME2X2,
    ZOME3X3;

    private Font() {
    }
}
