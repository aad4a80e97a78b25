/*
 * Second argument of Printer.setFontType, between the character set and the size.
 */
package com.newland.mtype.module.common.printer;

/**
 * Which dimension a font setting changes.
 */
public enum FontSettingScope {
    HEIGHT, WIDTH, HEIGHT_AND_WIDTH
}
