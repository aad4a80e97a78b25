/*
 * Carries one payment request as a mutable bean: agency and login identifiers, an amount,
 * coordinates, an otp string, transaction and receipt identifiers, and the records being paid.
 * Demand data can be a list in customerData, a single customerLoanData, or a list of
 * SamastaCenterSubmitData, and one SamastaTokenDemand can also be attached. The class does not
 * choose among these, does not check them against amount, and only stores isCenter. toString
 * renders the whole nested structure.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.util.List;

public class SamastaPaymentReqModel {
    private Integer agencyId;
    private String agencyCode;
    private String agencyName;
    /**
     * amount is a nullable Double and is not tied to the amounts in the attached records, so a
     * list whose amounts sum to 1200.0 can sit beside an amount of 1000.0 without complaint.
     */
    private Double amount;
    private String mobileNumber;
    private String bcLoginId;
    /**
     * Coordinates are nullable Doubles with no range check, so values outside -90..90 or -180..180
     * are stored as given.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    /**
     * otp is a String, so leading zeros in a code such as "0042" are kept.
     */
    private String otp;
    /**
     * The field is named Date with a capital letter, so the constructor and setDate assign it
     * without this.; the accessors are still getDate and setDate, and toString labels it Date=.
     */
    private String Date;
    private String fingpayTransactionId;
    private Integer corporateSuperMerchantId;
    private String receiptNumber;
    private String receiptDate;
    /**
     * Lists are stored by reference: the constructor and setter keep the caller's list and the
     * getter returns that same list, so adding to it afterwards changes this request too.
     */
    private List<SamastaDemandData> customerData;
    private SamastaDemandData customerLoanData;
    /**
     * isCenter is a nullable Integer, not a boolean; the class gives no value a meaning and does
     * not link it to which demand fields are filled.
     */
    private Integer isCenter;
    private List<SamastaCenterSubmitData> samastaCenterDemand;
    private SamastaTokenDemand samastaTokenDemand;

    public SamastaPaymentReqModel() {
    }

    /**
     * Arguments are assigned one for one in declaration order; a caller can swap same-typed
     * neighbours, such as bcLatitude and bcLongitude or receiptNumber and receiptDate, without a
     * compile error.
     */
    public SamastaPaymentReqModel(Integer agencyId, String agencyCode, String agencyName, Double amount, String mobileNumber, String bcLoginId, Double bcLatitude, Double bcLongitude, String otp, String date, String fingpayTransactionId, Integer corporateSuperMerchantId, String receiptNumber, String receiptDate, List<SamastaDemandData> customerData, SamastaDemandData customerLoanData, Integer isCenter, List<SamastaCenterSubmitData> samastaCenterDemand, SamastaTokenDemand samastaTokenDemand) {
        this.agencyId = agencyId;
        this.agencyCode = agencyCode;
        this.agencyName = agencyName;
        this.amount = amount;
        this.mobileNumber = mobileNumber;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.otp = otp;
        Date = date;
        this.fingpayTransactionId = fingpayTransactionId;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.receiptNumber = receiptNumber;
        this.receiptDate = receiptDate;
        this.customerData = customerData;
        this.customerLoanData = customerLoanData;
        this.isCenter = isCenter;
        this.samastaCenterDemand = samastaCenterDemand;
        this.samastaTokenDemand = samastaTokenDemand;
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

    public Integer getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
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

    public List<SamastaDemandData> getCustomerData() {
        return customerData;
    }

    public void setCustomerData(List<SamastaDemandData> customerData) {
        this.customerData = customerData;
    }

    public SamastaDemandData getCustomerLoanData() {
        return customerLoanData;
    }

    public void setCustomerLoanData(SamastaDemandData customerLoanData) {
        this.customerLoanData = customerLoanData;
    }

    public Integer getIsCenter() {
        return isCenter;
    }

    public void setIsCenter(Integer isCenter) {
        this.isCenter = isCenter;
    }

    public List<SamastaCenterSubmitData> getSamastaCenterDemand() {
        return samastaCenterDemand;
    }

    public void setSamastaCenterDemand(List<SamastaCenterSubmitData> samastaCenterDemand) {
        this.samastaCenterDemand = samastaCenterDemand;
    }

    public SamastaTokenDemand getSamastaTokenDemand() {
        return samastaTokenDemand;
    }

    public void setSamastaTokenDemand(SamastaTokenDemand samastaTokenDemand) {
        this.samastaTokenDemand = samastaTokenDemand;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString: a list shows as [a, b] with each
        // element's full text, an empty list shows as [], and a null list or object shows as null,
        // so a request holding many records produces a long string.
        return "SamastaPaymentReqModel{" +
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
                ", customerData=" + customerData +
                ", customerLoanData=" + customerLoanData +
                ", isCenter=" + isCenter +
                ", samastaCenterDemand=" + samastaCenterDemand +
                ", samastaTokenDemand=" + samastaTokenDemand +
                '}';
    }
}
