/*
 * Stored in PrintContext; defaultContext picks MAC_NONE with no working key.
 */
package com.newland.mtype.module.common.printer;

/**
 * MAC check of print data: none, or ANSI X9.9 with a working key.
 */
public enum PrintMacCheckType {
    MAC_NONE, MAC_X99
}
