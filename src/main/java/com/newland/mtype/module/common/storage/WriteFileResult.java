/*
 * Returned by Storage.writeFile; its single code separates lack of space from other failures so
 * callers can react to each.
 */
package com.newland.mtype.module.common.storage;

/**
 * Outcome of writing a file on the reader.
 */
public class WriteFileResult {
    public enum WriteFileResultCode {
        CMD_WRITE_SUCCESS, CMD_WRITE_NO_SPACE, CMD_WRITE_FAILED
    }

    private final WriteFileResultCode resultCode;

    public WriteFileResult(WriteFileResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public WriteFileResultCode getResultCode() {
        return resultCode;
    }
}
