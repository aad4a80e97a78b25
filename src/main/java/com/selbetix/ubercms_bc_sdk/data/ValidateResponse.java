/*
 * Holds one validation reply: outcome flag, message and numeric code, plus the validation model.
 * It exposes getters only.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * The server's answer to one call: status, message, statusCode (10006: the session has expired) and the data.
 */
public class ValidateResponse {

    private boolean status;
    private String message;
    private long statusCode;
    /**
     * Stays null unless the reply includes the model, so check it first.
     */
    private UberCmsValidateResponseModel data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public UberCmsValidateResponseModel getData() {
        return data;
    }

    @Override
    public String toString() {
        // Leaves the model out, so a logged reply shows just its outcome.
        return "ValidateResponse{status=" + status + ", message=" + message + ", statusCode=" + statusCode + "}";
    }
}
