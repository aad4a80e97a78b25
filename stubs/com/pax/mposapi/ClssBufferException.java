package com.pax.mposapi;

/**
 * Stand-in for the PAX mPOS SDK's ClssBufferException (the SDK itself is not available): a
 * response that does not fit the receive buffer, or whose lengths disagree with it (code -4).
 */
public class ClssBufferException extends Exception {
    public final int code;

    public ClssBufferException(int code) {
        super("buffer error " + code);
        this.code = code;
    }
}
