/*
 * The size value passed last to Printer.setFontType.
 */
package com.newland.mtype.module.common.printer;

/**
 * Font size of printed text.
 */
public enum FontType {
    NORMAL, SMALL, LARGE
}
