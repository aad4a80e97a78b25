/*
 * Base answer holding the response code and the raw bytes. isSuccess and isInterim compare the
 * code, and getError turns any other code into an exception object for the caller to throw or
 * report.
 */
package com.newland.mtypex.command;

import java.io.Serializable;

/**
 * Root of the reader's answers: the two-character response code ("00" success, "08" an interim
 * answer, other codes errors) and the fields CommandCodec fills in.
 */
public class CommandResponse implements Serializable {
    public static final String SUCCESS = "00";
    public static final String CONTINUE = "08";

    /**
     * Starts as success, so an answer whose code is never set reads as successful.
     */
    private String responseCode = SUCCESS;
    private byte[] rawData;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(responseCode);
    }

    public boolean isInterim() {
        return CONTINUE.equals(responseCode);
    }

    /** The failure an answer other than done or interim stands for; null for those. */
    public Exception getError() {
        // The exception is returned, not thrown. For example, code "03" gives
        // DeviceInvokeException -1 with "device answered 03", and a null code gives "device
        // answered null".
        if (isSuccess() || isInterim()) {
            return null;
        }
        return new com.newland.mtype.DeviceInvokeException(-1, "device answered " + responseCode);
    }
}
