/*
 * Holds one entry of eleven fields, including a timestamp kept as text, ids, an amount, a status
 * string and flags, in a mutable object. Unlike the other models here, txnAmount, type and status
 * are primitives and can never be null. The no-argument constructor leaves them at 0.0, 0 and
 * false, which look the same as real zero or false values. Nothing parses the timestamp or checks
 * that txnStatus and the boolean status agree.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class UberCmsBcHistoryResponseModel {
    /**
     * A plain String. The class never parses or formats it, so its format is whatever the
     * constructor or setter received.
     */
    private String transcationTimestamp;
    private String agentLoginId;
    private String bcLoginId;
    /**
     * A primitive double. Passing a null Double where this value is expected unboxes it and throws
     * NullPointerException at the call.
     */
    private double txnAmount;
    private String fpTxnId;
    private String txnStatus;
    private String remarks;
    /**
     * A primitive int with no meaning assigned here. 0 is both the default and a possible real
     * value.
     */
    private int type;
    /**
     * Stored separately from the string txnStatus, and nothing keeps the two in step.
     */
    private boolean status;
    private String referenceId;
    private String bcMobileNumber;

    public UberCmsBcHistoryResponseModel(String transcationTimestamp, String agentLoginId, String bcLoginId, double txnAmount, String fpTxnId, String txnStatus, String remarks, int type, boolean status, String referenceId, String bcMobileNumber) {
        this.transcationTimestamp = transcationTimestamp;
        this.agentLoginId = agentLoginId;
        this.bcLoginId = bcLoginId;
        this.txnAmount = txnAmount;
        this.fpTxnId = fpTxnId;
        this.txnStatus = txnStatus;
        this.remarks = remarks;
        this.type = type;
        this.status = status;
        this.referenceId = referenceId;
        this.bcMobileNumber = bcMobileNumber;
    }

    /**
     * Leaves the strings null and the three primitives at 0.0, 0 and false.
     */
    public UberCmsBcHistoryResponseModel() {}

    public String getTranscationTimestamp() {
        return transcationTimestamp;
    }

    public void setTranscationTimestamp(String transcationTimestamp) {
        this.transcationTimestamp = transcationTimestamp;
    }

    public String getAgentLoginId() {
        return agentLoginId;
    }

    public void setAgentLoginId(String agentLoginId) {
        this.agentLoginId = agentLoginId;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public double getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(double txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getFpTxnId() {
        return fpTxnId;
    }

    public void setFpTxnId(String fpTxnId) {
        this.fpTxnId = fpTxnId;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getBcMobileNumber() {
        return bcMobileNumber;
    }

    public void setBcMobileNumber(String bcMobileNumber) {
        this.bcMobileNumber = bcMobileNumber;
    }

    /**
     * Primitives always print as numbers or true/false, for example txnAmount=0.0 after the
     * no-argument constructor. Null strings print as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "UberCmsBcHistoryResponseModel{" +
                "transcationTimestamp='" + transcationTimestamp + '\'' +
                ", agentLoginId='" + agentLoginId + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", txnAmount=" + txnAmount +
                ", fpTxnId='" + fpTxnId + '\'' +
                ", txnStatus='" + txnStatus + '\'' +
                ", remarks='" + remarks + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", referenceId='" + referenceId + '\'' +
                ", bcMobileNumber='" + bcMobileNumber + '\'' +
                '}';
    }
}
