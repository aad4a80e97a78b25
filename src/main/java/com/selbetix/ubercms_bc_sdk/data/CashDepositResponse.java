/*
 * Holds one reply to a cash-deposit call: the outcome flag, message and numeric code, plus the
 * bank-side details. It is read through getters only.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * The server's answer to one call: status, message, statusCode (10006: the session has expired) and the data.
 */
public class CashDepositResponse {

    private boolean status;
    private String message;
    private long statusCode;
    /**
     * Stays null unless the reply fills it, so a caller should check it before use.
     */
    private BcCashDepositionBankResponse data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public BcCashDepositionBankResponse getData() {
        return data;
    }

    @Override
    public String toString() {
        // Omits data, so a logged reply shows only its outcome fields.
        return "CashDepositResponse{status=" + status + ", message=" + message + ", statusCode=" + statusCode + "}";
    }
}
