/*
 * A reply with no payload, for calls whose answer carries nothing beyond the outcome flag, message
 * and numeric code.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * The server's answer to one call: status, message, statusCode (10006: the session has expired).
 */
public class GeneralResponse {

    private boolean status;
    private String message;
    private long statusCode;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        // Prints all three fields, which is everything the type holds.
        return "GeneralResponse{status=" + status + ", message=" + message + ", statusCode=" + statusCode + "}";
    }
}
