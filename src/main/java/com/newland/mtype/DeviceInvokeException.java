/*
 * Signals a reader command error as a DeviceRTException; the message-only form records code -1
 * instead of a response code.
 */
package com.newland.mtype;

/**
 * A command the reader answered with an error response code.
 */
public class DeviceInvokeException extends DeviceRTException {
    public DeviceInvokeException(int code, String msg) {
        super(code, msg);
    }

    public DeviceInvokeException(String msg) {
        super(-1, msg);
    }
}
