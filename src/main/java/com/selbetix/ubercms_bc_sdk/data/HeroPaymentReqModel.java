/*
 * Mutable holder for a payment request. Its fields are filled either all at once by the
 * fourteen-argument constructor, or one by one through setters after the no-argument constructor.
 * Getters read the fields back, and toString prints every field.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class HeroPaymentReqModel {
    /**
     * A boxed Integer, so it stays null until it is set when the no-argument constructor is used.
     */
    private Integer agencyId;

    public HeroPaymentReqModel() {
    }

    /**
     * Arguments are taken by position, and several neighbours share a type: bcLatitude and
     * bcLongitude, or otp, date and fingpayTransactionId. Passing them in the wrong order still
     * compiles and silently stores them in the wrong fields.
     */
    public HeroPaymentReqModel(Integer agencyId, String agencyCode, String agencyName,
                               Double amount, String mobileNumber, String bcLoginId,
                               Double bcLatitude, Double bcLongitude,
                               String otp, String date, String fingpayTransactionId,
                               int corporateSuperMerchantId,
                               String receiptNumber,String receiptDate) {
        this.agencyId = agencyId;
        this.agencyCode = agencyCode;
        this.agencyName = agencyName;
        this.amount = amount;
        this.mobileNumber = mobileNumber;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.otp = otp;
        // The field is named Date, which differs from the parameter date only in case, so no this.
        // prefix is needed. setDate relies on the same difference.
        Date = date;
        this.fingpayTransactionId = fingpayTransactionId;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.receiptNumber = receiptNumber;
        this.receiptDate = receiptDate;
    }

    private String agencyCode;
    private String agencyName;
    /**
     * A boxed Double, so it can be null. Unboxing a null result of getAmount into a double throws
     * NullPointerException.
     */
    private Double amount;
    private String mobileNumber;
    private String bcLoginId;
    private Double bcLatitude;
    private Double bcLongitude;
    private String otp;
    private String Date;
    private String fingpayTransactionId;
    /**
     * The only primitive numeric field, so it defaults to 0 rather than null when it is never set.
     */
    private int corporateSuperMerchantId;
    private String receiptNumber;
    private String receiptDate;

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

    @Override
    public String toString() {
        // String fields are printed inside single quotes and numbers are printed bare. Null fields
        // print as null, so agencyId 5 with no agencyCode gives "agencyId=5, agencyCode='null'".
        return "HeroPaymentReqModel{" +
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
