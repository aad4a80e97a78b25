/*
 * General payment request holder that repeats the agency-payment fields (agency, amount, mobile
 * number, business-correspondent login and coordinates, OTP, transaction id, receipt) and adds
 * group code and name, a drop amount, target user type, customer and application ids, a list of
 * customer records and a bflId. It carries two separate date fields, Date and date, that differ
 * only in capitalisation. Only Date has accessors; date can be set only through the constructor.
 * Apart from the primitive corporateSuperMerchantId, unset fields stay null.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.util.List;

public class PaymentReqModel {
    private Integer agencyId;
    private String agencyCode;
    private String agencyName;
    private Double amount;
    private String mobileNumber;
    private String bcLoginId;
    private Double bcLatitude;
    private Double bcLongitude;
    private String otp;
    /**
     * Capitalised date, read and written by getDate and setDate and filled from the constructor's
     * date argument.
     */
    private String Date;
    private String fingpayTransactionId;
    /**
     * Primitive int; defaults to 0 when unset, whereas the boxed numeric fields default to null.
     */
    private int corporateSuperMerchantId;
    private String groupCode;
    private String groupName;
    /**
     * Boxed like amount, so a missing drop amount is null instead of 0.0.
     */
    private Double dropAmount;
    private String targetUserType;
    private String custId;
    private String applId;
    /**
     * Lower-case date, filled only from the constructor's paymentDate argument; no getter or
     * setter reaches it, so toString is its only outlet here.
     */
    private String date;
    /**
     * Holds the caller's list reference itself, so later additions to or removals from that list
     * show up in this request.
     */
    private List<SvatantraCustomerModel> customerDetails;
    private String receiptNumber;
    private String receiptDate;
    private Integer bflId;

    public PaymentReqModel() {
    }

    /**
     * Takes twenty-three arguments in roughly declaration order. The date argument lands in Date
     * and paymentDate lands in date, so swapping those two arguments swaps the fields silently.
     */
    public PaymentReqModel(Integer agencyId, String agencyCode, String agencyName, Double amount, String mobileNumber, String bcLoginId, Double bcLatitude, Double bcLongitude, String otp, String date, String fingpayTransactionId, int corporateSuperMerchantId, String groupCode, String groupName, Double dropAmount, String targetUserType, String custId, String applId, String paymentDate, List<SvatantraCustomerModel> customerDetails, String receiptNumber, String receiptDate, Integer bflId) {
        this.agencyId = agencyId;
        this.agencyCode = agencyCode;
        this.agencyName = agencyName;
        this.amount = amount;
        this.mobileNumber = mobileNumber;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.otp = otp;
        // Lower-case parameter into the capitalised field; no this prefix is needed because the
        // names differ in case.
        Date = date;
        this.fingpayTransactionId = fingpayTransactionId;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.dropAmount = dropAmount;
        this.targetUserType = targetUserType;
        this.custId = custId;
        this.applId = applId;
        // paymentDate goes into the lower-case field, the only place that field is ever set.
        this.date = paymentDate;
        this.customerDetails = customerDetails;
        this.receiptNumber = receiptNumber;
        this.receiptDate = receiptDate;
        this.bflId = bflId;
    }

    public Integer getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(Integer agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public Double getBcLatitude() {
        return bcLatitude;
    }

    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public Double getBcLongitude() {
        return bcLongitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * Reads the capitalised Date field; the lower-case date field set from paymentDate is not
     * returned by any getter.
     */
    public String getDate() {
        return Date;
    }

    /**
     * Writes the capitalised Date field only; the lower-case date field is left as the constructor
     * set it, or null after the no-argument constructor.
     */
    public void setDate(String date) {
        Date = date;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this request's contents.
     */
    public List<SvatantraCustomerModel> getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(List<SvatantraCustomerModel> customerDetails) {
        this.customerDetails = customerDetails;
    }

    public String getFingpayTransactionId() {
        return fingpayTransactionId;
    }

    public void setFingpayTransactionId(String fingpayTransactionId) {
        this.fingpayTransactionId = fingpayTransactionId;
    }

    public int getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Double getDropAmount() {
        return dropAmount;
    }

    public void setDropAmount(Double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public String getTargetUserType() {
        return targetUserType;
    }

    public void setTargetUserType(String targetUserType) {
        this.targetUserType = targetUserType;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getApplId() {
        return applId;
    }

    public void setApplId(String applId) {
        this.applId = applId;
    }

    public Integer getBflId() {
        return bflId;
    }

    public void setBflId(Integer bflId) {
        this.bflId = bflId;
    }

    /**
     * Prints both Date and date, so the two differently filled date fields can be told apart.
     * customerDetails is rendered through the list's toString, which calls each element's
     * toString, giving output such as [x, y]; a null list prints as null.
     */
    @Override
    public String toString() {
        return "PaymentReqModel{" +
                "agencyId=" + agencyId +
                ", agencyCode='" + agencyCode + '\'' +
                ", agencyName='" + agencyName + '\'' +
                ", amount=" + amount +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                ", otp='" + otp + '\'' +
                ", Date='" + Date + '\'' +
                ", fingpayTransactionId='" + fingpayTransactionId + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                ", groupCode='" + groupCode + '\'' +
                ", groupName='" + groupName + '\'' +
                ", dropAmount=" + dropAmount +
                ", targetUserType='" + targetUserType + '\'' +
                ", custId='" + custId + '\'' +
                ", applId='" + applId + '\'' +
                ", date='" + date + '\'' +
                ", customerDetails=" + customerDetails +
                ", receiptNumber='" + receiptNumber + '\'' +
                ", receiptDate='" + receiptDate + '\'' +
                ", bflId=" + bflId +
                '}';
    }
}
