/*
 * Returned by the security module's authentication calls. The two-argument constructor chains to
 * the three-argument one with a null check value, so callers must allow getCheckValue to be null.
 * Fields are final, and arrays are kept as passed, not copied.
 */
package com.newland.mtype.module.common.security;

/**
 * Outcome of an authentication: its code, the data made, and a check value.
 */
public class AuthenticationResult {
    public enum ResultCode { SUCCESS, FAILED, KEY_NOT_FOUND, DATA_ERROR }

    private final ResultCode resultCode;
    private final byte[] resultData;
    private final byte[] checkValue;

    public AuthenticationResult(ResultCode resultCode, byte[] resultData) {
        this(resultCode, resultData, null);
    }

    public AuthenticationResult(ResultCode resultCode, byte[] resultData, byte[] checkValue) {
        this.resultCode = resultCode;
        this.resultData = resultData;
        this.checkValue = checkValue;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public byte[] getResultData() {
        return resultData;
    }

    public byte[] getCheckValue() {
        return checkValue;
    }
}
