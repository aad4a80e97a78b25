/*
 * Five printer states, from ready to faulted, with no behavior attached.
 */
package com.newland.mtype.module.common.printer;

/**
 * State of the printer.
 */
public enum PrinterStatus {
    NORMAL, BUSY, OUT_OF_PAPER, HEAT_LIMITED, ERROR
}
