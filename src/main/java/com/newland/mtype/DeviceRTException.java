/*
 * Unchecked exception that pairs a message and optional cause with an integer code, so callers can
 * branch on getCode.
 */
package com.newland.mtype;

/**
 * Runtime failure of a reader command, with the SDK's error code.
 */
public class DeviceRTException extends RuntimeException {
    /**
     * Fixed at construction; the shown subclasses use -1 or -2 when no device code exists.
     */
    private final int code;

    public DeviceRTException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public DeviceRTException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
