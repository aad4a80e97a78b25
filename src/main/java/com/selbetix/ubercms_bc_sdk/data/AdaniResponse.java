/*
 * Holds one reply's outcome flag, message and numeric code, plus the bill details. Callers read it
 * through getters only, with no way to change it.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * The server's answer to one call: status, message, statusCode (10006: the session has expired) and the data.
 */
public class AdaniResponse {

    private boolean status;
    private String message;
    private long statusCode;
    /**
     * Stays null unless the reply fills it, so check status and null before reading the details.
     */
    private AdaniGasBillDetailsResponse data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public AdaniGasBillDetailsResponse getData() {
        return data;
    }

    @Override
    public String toString() {
        // Leaves data out, so logging a reply prints only its outcome.
        return "AdaniResponse{status=" + status + ", message=" + message + ", statusCode=" + statusCode + "}";
    }
}
