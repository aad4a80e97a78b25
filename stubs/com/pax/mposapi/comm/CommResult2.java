package com.pax.mposapi.comm;

/** Stand-in for the PAX mPOS SDK's CommResult2 (the SDK itself is not available): the result code of one command. */
public class CommResult2 {
    public int code;
}
