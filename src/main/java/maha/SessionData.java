/*
 * Shared store of session and transaction values for the library, reached through getInstance.
 * Screens and callbacks read and write it; AgentRegisterStatusCallback, for example, reads the BC
 * id. Values sit in public fields behind plain setters and getters, with no validation, so every
 * caller sees the latest write. Nothing here clears the store; values stay until overwritten or
 * the instance is replaced.
 */
package maha;

public class SessionData {

    /**
     * Created when the class loads. Because it is public and non-final, code can reassign it or
     * set it to null, and getInstance rebuilds it only in the null case.
     */
    public static SessionData INSTANCE = new SessionData();

    public String latitude;
    public String pid;
    public String longitude;
    public String bankCode;
    public String message;
    /**
     * bkId, saltKey, secretKey, userId, responseData and transactionType start as empty strings,
     * so their getters return "" before any setter runs. Every other field starts as null, so
     * getters such as getIfsc or getPincode return null until set.
     */
    public String bkId ="";
    public String saltKey="";
    public String secretKey="";
    public String userId = "";
    public String responseData="";
    public String otp;
    public String transactionType="";
    public String bankId;
    public String aadharNumber;
    public String bankAccount;
    public String bankName;
    /**
     * Each of these fields backs two getters. txnAmount is read by getTxnAmount and getMaxAmount,
     * and amount by getAmount and getMinAmount, so one setter call changes what both return.
     */
    public String txnAmount;
    public String amount;
    public String ifsc;
    public String pincode;
    public String dob;
    public String gender;
    public String agentName;
    public String agentMobile;
    public String agentEmail;
    public String agentAddress;
    public String agentPin;
    public String phone1;
    public String transactionId;
    public String serial;
    public String bcName;
    public String ipAddress;

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAgentPin(String agentPin) {
        this.agentPin = agentPin;
    }

    public void setAgentMobile(String agentMobile) {
        this.agentMobile = agentMobile;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentEmail(String agentEmail) {
        this.agentEmail = agentEmail;
    }

    public void setAgentAddress(String agentAddress) {
        this.agentAddress = agentAddress;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBcName() {
        return bcName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getSerial() {
        return serial;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    /**
     * Reads the field bkId, which setBcId writes; the accessor name and the field name differ.
     */
    public String getBcId() {
        return bkId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone1() {
        return phone1;
    }

    /**
     * Returns the shared instance and creates a new one only when INSTANCE has been set to null.
     * That new instance starts from the field defaults, so every earlier value is gone.
     */
    public static SessionData getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SessionData();
        }
        return INSTANCE;
    }

    /**
     * These accessors spell "key" in lower case, as do setSaltkey and setSecretkey, while the
     * fields are saltKey and secretKey.
     */
    public String getSaltkey() {
        return saltKey;
    }

    public String getSecretkey() {
        return secretKey;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getPincode() {
        return this.pincode;
    }

    public String getResponseData() {
        return this.responseData;
    }

    public String getTxnAmount() {
        return this.txnAmount;
    }

    public void setBcName(String bcName) {
        this.bcName = bcName;
    }

    public String getAmount() {
        return amount;
    }

    /** The configured minimum amount, stored through setAmount. */
    public String getMinAmount() {
        return amount;
    }

    /** The configured maximum amount, stored through setTxnAmount. */
    public String getMaxAmount() {
        return txnAmount;
    }

    /**
     * The value stored here is read back by getBcId, for example to start the pending-approval
     * message in AgentRegisterStatusCallback.
     */
    public void setBcId(String bkId) {
        this.bkId = bkId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSaltkey(String saltKey) {
        this.saltKey = saltKey;
    }

    public void setSecretkey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
