/*
 * Holds one flat record of 29 fields about a payment result: agent and bc identity, the drop
 * amount, corporate response and remarks, status code and error message, bc location and device
 * details, branch and merchant names, customer identifiers and transaction ids. Every field is a
 * nullable reference type with a plain getter and setter and no validation. Callers either pass
 * all values to the positional constructor or start from the empty constructor and set only the
 * fields they have. No method reads another field, so there is no required call order and no
 * derived state, and toString renders every field.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * Instances are mutable and only toString is overridden, so equals and hashCode stay
 * identity-based: two records holding the same values compare unequal.
 */
public class PaymentResponseModel {
    /**
     * agentLoginId and agentLoginName are independent Strings, and nothing ties a name to its id.
     */
    private String agentLoginId;
    private String agentLoginName;
    /**
     * A boxed Double, so an absent amount stays null rather than 0.0; unboxing it into a double
     * throws NullPointerException when it was never set.
     */
    private Double dropAmount;
    private String corporateResponse;
    private String corporateRemarks;
    /**
     * fingpayTransactionId and merchantTxnId are separate String identifiers, and no link between
     * them is enforced here.
     */
    private String fingpayTransactionId;
    /**
     * Kept as a String rather than a number, so a value with leading zeros keeps them and
     * comparisons need equals rather than ==; nothing here checks it against a fixed set of codes.
     */
    private String statusCode;
    /**
     * errorMessage is independent of statusCode, so a record may carry either, both or neither.
     */
    private String errorMessage;
    private String bcLoginId;
    /**
     * Latitude and longitude are separate boxed Doubles with no range check, so either may be null
     * on its own and neither is held within -90..90 or -180..180.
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
     * The timestamp is an unparsed String, so its format is whatever the constructor or setter
     * received, and nothing here orders or compares records by time.
     */
    private String transactionTimestamp;
    private String corporateUserId;
    private String corporateUserLoginId;
    private String branchCode;
    /**
     * custId and applId are stored exactly as given, with no trimming or format check.
     */
    private String custId;
    private String applId;
    private String customerName;
    /**
     * superMerchantId and id are boxed Integers that stay null until set, unlike the String
     * identifiers around them such as custId and merchantTxnId.
     */
    private Integer superMerchantId;
    private Integer id;
    private String merchantTxnId;

    /**
     * Leaves all 29 fields null; any field not set afterwards stays null and prints as null in
     * toString.
     */
    public PaymentResponseModel() {

    }

    /**
     * Assigns each parameter to the field of the same name in declaration order. Many neighbouring
     * parameters are Strings, so swapping two of them still compiles and silently stores values
     * under the wrong fields, which means every call site must follow this exact order.
     */
    public PaymentResponseModel(String agentLoginId, String agentLoginName, Double dropAmount, String corporateResponse, String corporateRemarks, String fingpayTransactionId, String statusCode, String errorMessage, String bcLoginId, Double bcLatitude, Double bcLongitude, String bcRemarks, String bcAddress, String bcPhoneNumber, String bcIpAddress, String bcDeviceImei, String parentName, String branchName, String superMerchantName, String transactionTimestamp, String corporateUserId, String corporateUserLoginId, String branchCode, String custId, String applId, String customerName, Integer superMerchantId, Integer id, String merchantTxnId) {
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
        this.custId = custId;
        this.applId = applId;
        this.customerName = customerName;
        this.superMerchantId = superMerchantId;
        this.id = id;
        this.merchantTxnId = merchantTxnId;
    }

    public String getAgentLoginId() {
        return agentLoginId;
    }

    /**
     * Setters assign directly with no null or blank check, so any field can later be reset to
     * null.
     */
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
     * Returns the stored Double as it is, including null when no amount was set.
     */
    public Double getDropAmount() {
        return dropAmount;
    }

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

    public Integer getSuperMerchantId() {
        return superMerchantId;
    }

    public void setSuperMerchantId(Integer superMerchantId) {
        this.superMerchantId = superMerchantId;
    }

    /**
     * Returns null for a record built with the empty constructor whose setId was never called.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public void setMerchantTxnId(String merchantTxnId) {
        this.merchantTxnId = merchantTxnId;
    }

    /**
     * Concatenates every field in declaration order, quoting String fields and leaving numeric
     * ones bare, so a null agentLoginId prints as agentLoginId='null' while a null dropAmount
     * prints as dropAmount=null.
     */
    @Override
    public String toString() {
        // Doubles go through Double.toString, so a dropAmount of 1500.0 shows as
        // dropAmount=1500.0, while 10000000.0 switches to exponent form and shows as 1.0E7.
        return "PaymentResponseModel{" +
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
                ", custId='" + custId + '\'' +
                ", applId='" + applId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", superMerchantId=" + superMerchantId +
                ", id=" + id +
                ", merchantTxnId='" + merchantTxnId + '\'' +
                '}';
    }
}
