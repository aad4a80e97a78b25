/*
 * First argument of Printer.setFontType, so the two character sets are sized separately.
 */
package com.newland.mtype.module.common.printer;

/**
 * Which characters a font setting is for.
 */
public enum LiteralType {
    CHINESE, WESTERN
}
