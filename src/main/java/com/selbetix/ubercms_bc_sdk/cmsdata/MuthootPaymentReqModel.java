/*
 * Request holder for a payment made against an agency: agency id, code and name, amount, mobile
 * number, business-correspondent login and coordinates, OTP, a transaction id, receipt number and
 * date, and a separate Date string. Most fields are boxed or String and default to null;
 * corporateSuperMerchantId is the exception. Values go in through the constructor or setters and
 * come back out through the getters; no method here derives or checks anything.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class MuthootPaymentReqModel {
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
     * Capitalised field that getDate and setDate read and write; it is separate from receiptDate,
     * and the two are never kept in sync.
     */
    private String Date;
    private String fingpayTransactionId;
    /**
     * Primitive int, so it defaults to 0 rather than null when unset, unlike agencyId and the
     * other boxed numbers.
     */
    private int corporateSuperMerchantId;
    private String receiptNumber;
    private String receiptDate;

    public MuthootPaymentReqModel() {
    }

    /**
     * Takes fourteen arguments in declaration order. The parameter date is lower-case while the
     * field is Date, so the assignment needs no this prefix.
     */
    public MuthootPaymentReqModel(Integer agencyId, String agencyCode, String agencyName, Double amount, String mobileNumber, String bcLoginId, Double bcLatitude, Double bcLongitude, String otp, String date, String fingpayTransactionId, int corporateSuperMerchantId, String receiptNumber, String receiptDate) {
        this.agencyId = agencyId;
        this.agencyCode = agencyCode;
        this.agencyName = agencyName;
        this.amount = amount;
        this.mobileNumber = mobileNumber;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.otp = otp;
        // Assigns the lower-case parameter to the capitalised field; a parameter with the field's
        // exact name would shadow it and make this line assign the parameter to itself.
        Date = date;
        this.fingpayTransactionId = fingpayTransactionId;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.receiptNumber = receiptNumber;
        this.receiptDate = receiptDate;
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
     * Returns the capitalised Date field, not receiptDate.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getFingpayTransactionId() {
        return fingpayTransactionId;
    }

    public void setFingpayTransactionId(String fingpayTransactionId) {
        this.fingpayTransactionId = fingpayTransactionId;
    }

    /**
     * Returns 0 for an instance whose value was never set, because the field is a primitive.
     */
    public int getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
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

    /**
     * Prints the capitalised field under the label Date, next to receiptDate, so both date values
     * can be compared in one log line.
     */
    @Override
    public String toString() {
        return "MuthootPaymentReqModel{" +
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
                ", receiptNumber='" + receiptNumber + '\'' +
                ", receiptDate='" + receiptDate + '\'' +
                '}';
    }
}
