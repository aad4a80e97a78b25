/*
 * Read-only holder for one reply whose data is a single BajajCustomerResponseModel; there are no
 * setters or constructor, so the fields are filled from outside this class.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * The server's answer to one call: status, message, statusCode (10006: the session has expired) and the data.
 */
public class BajajCustomerResponse {

    private boolean status;
    private String message;
    private long statusCode;
    private BajajCustomerResponseModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public BajajCustomerResponseModel getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is left out, so a logged reply shows only status, message and statusCode.
        return "BajajCustomerResponse{status=" + status + ", message=" + message + ", statusCode=" + statusCode + "}";
    }
}
