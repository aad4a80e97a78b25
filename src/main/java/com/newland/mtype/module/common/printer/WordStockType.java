/*
 * Three text encodings a print request can name; these are constants only.
 */
package com.newland.mtype.module.common.printer;

/**
 * Character set of printed text.
 */
public enum WordStockType {
    GBK, UTF8, ASCII
}
