package com.pax.mposapi;

/**
 * Stand-in for the PAX mPOS SDK's ClssErrorException (the SDK itself is not available): a command
 * that the reader answered with a non-zero result code; the code is kept (EmvManager.getErrorMessage
 * names the kernel codes).
 */
public class ClssErrorException extends Exception {
    public final int code;

    public ClssErrorException(int code) {
        super("result " + code + " " + EmvManager.getErrorMessage(code));
        this.code = code;
    }
}
