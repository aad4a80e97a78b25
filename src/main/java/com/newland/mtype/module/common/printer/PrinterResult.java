/*
 * Returned by the Printer print, printByScript and checkThenPrint calls.
 */
package com.newland.mtype.module.common.printer;

/**
 * Outcome of a print job (the printer's codes 0000.. in this order).
 */
public enum PrinterResult {
    SUCCESS, BUSY, OUT_OF_PAPER, DATA_ERROR, HEAT_LIMITED, GENERAL_ERROR
}
