/*
 * Holds a customer payment request keyed by bflId, custId and applId. It also carries the amount,
 * a mobile number, the login id and coordinates for the request, an OTP, a date string and a
 * transaction id. Values go in through the eleven-argument constructor or setters and come back
 * unchanged through getters, and nothing is validated.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class BajajCustPaymentReqModel {

    private Integer bflId;
    private String custId;
    private String applId;
    /**
     * Boxed Double, so null until set; no rounding is applied, and toString prints 2000 as 2000.0.
     */
    private Double amount;
    private String mobileNumber;
    private Double bcLatitude;
    private Double bcLongitude;
    private String bcLoginId;
    private String otp;
    /**
     * Capitalized field name; the constructor assigns it through this.Date because its parameter
     * has the same name and hides the field.
     */
    private String Date;
    private String fingpayTransactionId;

    public BajajCustPaymentReqModel() {
    }

    /**
     * Arguments are positional and not in field order: bflId, the first field, is the eighth
     * argument, after bcLoginId and the two coordinates. custId and applId are both Strings, so
     * swapping them compiles.
     */
    public BajajCustPaymentReqModel(String custId, String applId, Double amount, String mobileNumber, String bcLoginId, Double bcLatitude, Double bcLongitude, Integer bflId, String otp, String Date,
                                    String fingpayTransactionId) {

        this.custId = custId;
        this.applId = applId;
        this.amount = amount;
        this.mobileNumber = mobileNumber;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.bflId = bflId;
        this.otp = otp;
        this.Date = Date;
        this.fingpayTransactionId = fingpayTransactionId;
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

    public Integer getBflId() {
        return bflId;
    }

    public void setBflId(Integer bflId) {
        this.bflId = bflId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getFingpayTransactionId() {
        return fingpayTransactionId;
    }

    public void setFingpayTransactionId(String fingpayTransactionId) {
        this.fingpayTransactionId = fingpayTransactionId;
    }

    /**
     * Fields print in constructor order rather than declaration order, with strings quoted,
     * numbers bare and unset values shown as null.
     */
    @Override
    public String toString() {
        return "BajajCustPaymentReqModel{" +
                "custId='" + custId + '\'' +
                ", applId='" + applId + '\'' +
                ", amount=" + amount +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                ", bflId=" + bflId +
                ", otp='" + otp + '\'' +
                ", Date='" + Date + '\'' +
                ", fingpayTransactionId='" + fingpayTransactionId + '\'' +
                '}';
    }
}
