/*
 * Holds one CMS transaction result as a mutable bean of 29 fields. It can be filled in two ways:
 * the empty constructor followed by setters, one field at a time, or the all-arguments
 * constructor, which sets every field in one call in declaration order. Getters hand back the
 * stored references exactly as given, with no checks, defaults or conversions, and toString writes
 * every field on one line. Each method touches only its own field, so setters and getters can be
 * called in any order.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * Every field is a boxed or reference type, so null means the value was never supplied. A fresh
 * instance from the empty constructor returns null from every getter.
 */
public class CmsResponseModel {

    private String agentLoginId;
    private String agentLoginName;
    /**
     * Stored as a binary floating-point Double, so decimal amounts are approximations; for example
     * 0.1 + 0.2 stored here compares unequal to 0.3.
     */
    private Double dropAmount;
    private String corporateResponse;
    private String corporateRemarks;
    private String fingpayTransactionId;
    /**
     * Kept as text rather than a number, so comparisons are string comparisons; for example "0"
     * and "00" are different codes here.
     */
    private String statusCode;

    /**
     * Nothing in this class ties errorMessage to statusCode; either can be set or left null
     * independently of the other.
     */
    private String errorMessage;
    private String bcLoginId;

    /**
     * Latitude and longitude are accepted without range checks, so values outside -90..90 or
     * -180..180, or NaN, are stored unchanged.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    private String bcRemarks;
    private String bcAddress;
    private String bcPhoneNumber;
    private String bcIpAddress;
    private String bcDeviceImei;
    private String parentName;
    private String branchName;
    private String superMerchantName;
    /**
     * The timestamp is kept as an unparsed string; no format is enforced, and ordering by it is
     * textual rather than chronological.
     */
    private String transactionTimestamp;
    private String corporateUserId;
    private String corporateUserLoginId;
    private String branchCode;
    /**
     * Both Integer ids can be null; assigning a null getter result to an int variable throws
     * NullPointerException during auto-unboxing.
     */
    private Integer superMerchantId;
    private Integer id;
    private String custId;
    private String applId;
    private String customerName;
    private String merchantTxnId;


    public CmsResponseModel() {
    }

    /**
     * Parameters map one-to-one onto the fields in the order they are declared above. Many
     * neighbouring parameters share the type String, so swapping two of them, such as custId and
     * applId, still compiles and silently stores each value in the wrong field.
     */
    public CmsResponseModel(String agentLoginId, String agentLoginName, Double dropAmount, String corporateResponse, String corporateRemarks, String fingpayTransactionId, String statusCode, String errorMessage, String bcLoginId, Double bcLatitude, Double bcLongitude, String bcRemarks, String bcAddress, String bcPhoneNumber, String bcIpAddress, String bcDeviceImei, String parentName, String branchName, String superMerchantName, String transactionTimestamp, String corporateUserId, String corporateUserLoginId, String branchCode, Integer superMerchantId, Integer id, String custId, String applId, String customerName, String merchantTxnId) {
        this.agentLoginId = agentLoginId;
        this.agentLoginName = agentLoginName;
        this.dropAmount = dropAmount;
        this.corporateResponse = corporateResponse;
        this.corporateRemarks = corporateRemarks;
        this.fingpayTransactionId = fingpayTransactionId;
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.bcRemarks = bcRemarks;
        this.bcAddress = bcAddress;
        this.bcPhoneNumber = bcPhoneNumber;
        this.bcIpAddress = bcIpAddress;
        this.bcDeviceImei = bcDeviceImei;
        this.parentName = parentName;
        this.branchName = branchName;
        this.superMerchantName = superMerchantName;
        this.transactionTimestamp = transactionTimestamp;
        this.corporateUserId = corporateUserId;
        this.corporateUserLoginId = corporateUserLoginId;
        this.branchCode = branchCode;
        this.superMerchantId = superMerchantId;
        this.id = id;
        this.custId = custId;
        this.applId = applId;
        this.customerName = customerName;
        this.merchantTxnId = merchantTxnId;
    }

    public String getAgentLoginId() {
        return agentLoginId;
    }

    public void setAgentLoginId(String agentLoginId) {
        this.agentLoginId = agentLoginId;
    }

    public String getAgentLoginName() {
        return agentLoginName;
    }

    public void setAgentLoginName(String agentLoginName) {
        this.agentLoginName = agentLoginName;
    }

    /**
     * Returns the boxed value; code like double d = getDropAmount() throws NullPointerException
     * when the amount was never set.
     */
    public Double getDropAmount() {
        return dropAmount;
    }

    /**
     * Setters store the argument as is, with no trimming, rounding or validation, and null is
     * accepted for every field.
     */
    public void setDropAmount(Double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public String getCorporateResponse() {
        return corporateResponse;
    }

    public void setCorporateResponse(String corporateResponse) {
        this.corporateResponse = corporateResponse;
    }

    public String getCorporateRemarks() {
        return corporateRemarks;
    }

    public void setCorporateRemarks(String corporateRemarks) {
        this.corporateRemarks = corporateRemarks;
    }

    public String getFingpayTransactionId() {
        return fingpayTransactionId;
    }

    public void setFingpayTransactionId(String fingpayTransactionId) {
        this.fingpayTransactionId = fingpayTransactionId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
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

    /**
     * No pairing with bcLongitude is enforced, so an instance can hold one coordinate while the
     * other stays null.
     */
    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public Double getBcLongitude() {
        return bcLongitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public String getBcRemarks() {
        return bcRemarks;
    }

    public void setBcRemarks(String bcRemarks) {
        this.bcRemarks = bcRemarks;
    }

    public String getBcAddress() {
        return bcAddress;
    }

    public void setBcAddress(String bcAddress) {
        this.bcAddress = bcAddress;
    }

    public String getBcPhoneNumber() {
        return bcPhoneNumber;
    }

    public void setBcPhoneNumber(String bcPhoneNumber) {
        this.bcPhoneNumber = bcPhoneNumber;
    }

    public String getBcIpAddress() {
        return bcIpAddress;
    }

    public void setBcIpAddress(String bcIpAddress) {
        this.bcIpAddress = bcIpAddress;
    }

    public String getBcDeviceImei() {
        return bcDeviceImei;
    }

    public void setBcDeviceImei(String bcDeviceImei) {
        this.bcDeviceImei = bcDeviceImei;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getSuperMerchantName() {
        return superMerchantName;
    }

    public void setSuperMerchantName(String superMerchantName) {
        this.superMerchantName = superMerchantName;
    }

    public String getTransactionTimestamp() {
        return transactionTimestamp;
    }

    public void setTransactionTimestamp(String transactionTimestamp) {
        this.transactionTimestamp = transactionTimestamp;
    }

    public String getCorporateUserId() {
        return corporateUserId;
    }

    public void setCorporateUserId(String corporateUserId) {
        this.corporateUserId = corporateUserId;
    }

    public String getCorporateUserLoginId() {
        return corporateUserLoginId;
    }

    public void setCorporateUserLoginId(String corporateUserLoginId) {
        this.corporateUserLoginId = corporateUserLoginId;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public Integer getSuperMerchantId() {
        return superMerchantId;
    }

    public void setSuperMerchantId(Integer superMerchantId) {
        this.superMerchantId = superMerchantId;
    }

    /**
     * id is a plain nullable Integer holder; nothing here generates it or keeps it unique across
     * instances.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public void setMerchantTxnId(String merchantTxnId) {
        this.merchantTxnId = merchantTxnId;
    }

    @Override
    public String toString() {
        // Builds one line listing every field in declaration order. String fields are wrapped in
        // single quotes and a null prints as 'null', so a null name and the literal text "null"
        // look the same. dropAmount, bcLatitude and bcLongitude print without quotes, while the
        // Integer fields superMerchantId and id are quoted; for example id 7 gives ", id='7'". The
        // output includes the phone, address, IP and device fields, so any log line that records
        // this string also records those values.
        return "CmsResponseModel{" +
                "agentLoginId='" + agentLoginId + '\'' +
                ", agentLoginName='" + agentLoginName + '\'' +
                ", dropAmount=" + dropAmount +
                ", corporateResponse='" + corporateResponse + '\'' +
                ", corporateRemarks='" + corporateRemarks + '\'' +
                ", fingpayTransactionId='" + fingpayTransactionId + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                ", bcRemarks='" + bcRemarks + '\'' +
                ", bcAddress='" + bcAddress + '\'' +
                ", bcPhoneNumber='" + bcPhoneNumber + '\'' +
                ", bcIpAddress='" + bcIpAddress + '\'' +
                ", bcDeviceImei='" + bcDeviceImei + '\'' +
                ", parentName='" + parentName + '\'' +
                ", branchName='" + branchName + '\'' +
                ", superMerchantName='" + superMerchantName + '\'' +
                ", transactionTimestamp='" + transactionTimestamp + '\'' +
                ", corporateUserId='" + corporateUserId + '\'' +
                ", corporateUserLoginId='" + corporateUserLoginId + '\'' +
                ", branchCode='" + branchCode + '\'' +
                ", superMerchantId='" + superMerchantId + '\'' +
                ", id='" + id + '\'' +
                ", custId='" + custId + '\'' +
                ", applId='" + applId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", merchantTxnId='" + merchantTxnId + '\'' +
                '}';
    }
}
