/*
 * Minimal logging contract: debug, info and error, each with an optional Throwable, plus a
 * debug-enabled query.
 */
package com.newland.mtype.log;

/**
 * Logger handed out by DeviceLoggerFactory.
 */
public interface DeviceLogger {
    void debug(String msg);

    void debug(String msg, Throwable t);

    void info(String msg);

    void info(String msg, Throwable t);

    void error(String msg);

    void error(String msg, Throwable t);

    boolean isDebugEnabled();
}
