/*
 * Holds one reply's outcome flag, message and numeric code, plus a single model as the payload. It
 * exposes getters and no setters.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * The server's answer to one call: status, message, statusCode (10006: the session has expired) and the data.
 */
public class CmsResponse {

    private boolean status;
    private String message;
    private long statusCode;
    /**
     * Null unless the reply supplies it, so check before reading from it.
     */
    private CmsResponseModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public CmsResponseModel getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the outcome only and never the model.
        return "CmsResponse{status=" + status + ", message=" + message + ", statusCode=" + statusCode + "}";
    }
}
