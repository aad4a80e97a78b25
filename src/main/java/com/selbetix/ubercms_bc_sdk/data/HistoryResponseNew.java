/*
 * Holds one reply's outcome flag, message and numeric code, plus a list of history entries.
 * Callers read it through getters only.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.util.List;

/**
 * The server's answer to one call: status, message, statusCode (10006: the session has expired) and the data.
 */
public class HistoryResponseNew {

    private boolean status;
    private String message;
    private long statusCode;
    /**
     * One model per history entry. It stays null unless the reply fills it, so check it before
     * iterating.
     */
    private List<UberCmsBcHistoryResponseModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public List<UberCmsBcHistoryResponseModel> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Omits the list, so logging never prints the entries themselves.
        return "HistoryResponseNew{status=" + status + ", message=" + message + ", statusCode=" + statusCode + "}";
    }
}
