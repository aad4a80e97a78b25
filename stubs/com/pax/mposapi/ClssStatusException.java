package com.pax.mposapi;

/**
 * Stand-in for the PAX mPOS SDK's ClssStatusException (the SDK itself is not available): the
 * reader refused a command because of its own state (for example a transaction step out of order)
 * rather than a kernel result. Such status codes are at or below -0x100000, where the kernel's
 * codes are small numbers.
 */
public class ClssStatusException extends Exception {
    public static final int STATUS_BASE = -0x100000;
    public final int code;

    public ClssStatusException(int code) {
        super("reader status " + Integer.toHexString(code));
        this.code = code;
    }

    public static boolean isStatusCode(int code) {
        return code <= STATUS_BASE;
    }
}
