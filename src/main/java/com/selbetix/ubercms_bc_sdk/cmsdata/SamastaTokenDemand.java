/*
 * Holds status, response text, error code, token id, branch id, customer name and deposit amount
 * for one token. All nine fields are public and also have getters and setters, so callers may read
 * or write them either way. The payment request model can carry one instance.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SamastaTokenDemand {
    public String customerName;
    public String status;
    /**
     * response and depositAmount are primitives, so a freshly built object reads false and 0.0,
     * which cannot be told apart from values set explicitly; unlike the boxed amounts in the other
     * models, they can never be null.
     */
    public boolean response;
    public double depositAmount;
    public String depositTokenStatus;
    public String responseMsg;
    public String ourBranchID;
    public String errorCode;
    public String tokenID;

    public SamastaTokenDemand() {
    }

    /**
     * This constructor takes eight values and leaves customerName unset, so it stays null until
     * setCustomerName is called or the field is written directly.
     */
    public SamastaTokenDemand(String status, boolean response, double depositAmount, String depositTokenStatus, String responseMsg, String ourBranchID, String errorCode, String tokenID) {
        this.status = status;
        this.response = response;
        this.depositAmount = depositAmount;
        this.depositTokenStatus = depositTokenStatus;
        this.responseMsg = responseMsg;
        this.ourBranchID = ourBranchID;
        this.errorCode = errorCode;
        this.tokenID = tokenID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The boolean getter uses the is prefix, so bean introspection sees a property named response.
     */
    public boolean isResponse() {
        return response;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }

    public double getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getDepositTokenStatus() {
        return depositTokenStatus;
    }

    public void setDepositTokenStatus(String depositTokenStatus) {
        this.depositTokenStatus = depositTokenStatus;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getOurBranchID() {
        return ourBranchID;
    }

    public void setOurBranchID(String ourBranchID) {
        this.ourBranchID = ourBranchID;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    @Override
    public String toString() {
        // customerName is printed last although it is declared first, and a deposit of 2500 prints
        // as depositAmount=2500.0.
        return "SamastaTokenDemand{" +
                "status='" + status + '\'' +
                ", response=" + response +
                ", depositAmount=" + depositAmount +
                ", depositTokenStatus='" + depositTokenStatus + '\'' +
                ", responseMsg='" + responseMsg + '\'' +
                ", ourBranchID='" + ourBranchID + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", tokenID='" + tokenID + '\'' +
                ", customerName='" + customerName + '\'' +
                '}';
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
