/*
 * Read-only reply holder whose data is a SvatantraPaymentRequestFromDeviceDataModel; it has the
 * same fields and shape as SvatantraInitiateResponseModel, and has no setters or constructor.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * The server's answer to one call: status, message, statusCode (10006: the session has expired) and the data.
 */
public class SvatantraInitiateResnewModel {

    private boolean status;
    private String message;
    private long statusCode;
    private SvatantraPaymentRequestFromDeviceDataModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public SvatantraPaymentRequestFromDeviceDataModel getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is left out, so a logged reply shows only status, message and statusCode.
        return "SvatantraInitiateResnewModel{status=" + status + ", message=" + message + ", statusCode=" + statusCode + "}";
    }
}
