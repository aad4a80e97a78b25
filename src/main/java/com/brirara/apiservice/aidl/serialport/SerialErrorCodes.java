/*
 * Extends BaseError with serial port result codes, each a plain int that a result is compared
 * against.
 */
package com.brirara.apiservice.aidl.serialport;

import com.brirara.apiservice.aidl.BaseError;

/**
 * Define serial error code
 */
public class SerialErrorCodes extends BaseError {

    /**
     * ERROR_FAILED is the only negative code. Port and I/O failures start at 0x100, above the
     * smaller general codes.
     */
    public final static int ERROR_FAILED = -1;
    public final static int ERROR_OTHER = 0x01;
    public final static int ERROR_NOT_SUPPORTED = 0x8d;
    public final static int ERROR_TIMEOUT = 0x8a;
    public final static int ERROR_PORT_CLOSED = 0x99;
    public final static int ERROR_BUSY = 0x8b;

    public final static int ERROR_PARAM = 0x100;
    public final static int ERROR_NO_DEVICE = 0x101;
    public final static int ERROR_OPEN_FAILED = 0x102;
    public final static int ERROR_READ_FAILED = 0x103;
    public final static int ERROR_WRITE_FAILED = 0x104;
    public final static int ERROR_INVALID_PORT = 0x107;
}
