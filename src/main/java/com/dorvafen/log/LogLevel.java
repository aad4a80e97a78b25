/*
 * Two log settings in declaration order, so CLOSE_LOG has ordinal 0.
 */
package com.dorvafen.log;

public enum LogLevel {
    CLOSE_LOG,
    OPEN_COM_TRADE_LOG
}
