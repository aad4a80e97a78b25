/*
 * Read-only holder for one reply whose data is a List of SvatantraDemandFetchResponseModel
 * entries; there are no setters or constructor, so the fields are filled from outside this class.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.util.List;

/**
 * The server's answer to one call: status, message, statusCode (10006: the session has expired) and the data.
 */
public class SvatantraGroupNewResponse {

    private boolean status;
    private String message;
    private long statusCode;
    private List<SvatantraDemandFetchResponseModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object.
     */
    public List<SvatantraDemandFetchResponseModel> getData() {
        return data;
    }

    @Override
    public String toString() {
        // The list is left out; only status, message and statusCode are printed.
        return "SvatantraGroupNewResponse{status=" + status + ", message=" + message + ", statusCode=" + statusCode + "}";
    }
}
