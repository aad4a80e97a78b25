/*
 * Holds one transaction receipt as plain public fields, each with a read-only getter. The fields
 * cover transfer details such as channel, IFSC, account and bank, the sender and beneficiary,
 * amount and fee, status and identifiers, and a block of company and support contacts. Flags mark
 * invoice, PDF and BBPS receipts. Nothing is computed or checked: every getter returns its field
 * unchanged. There are no setters, so values are filled by writing the public fields directly.
 */
package com.melvevia.cheeknatelecom.CMS.Api;

public class ReceiptDetail {
    public int oid;
    public String accountNoKey;
    public String o15;
    public String o16;
    public String o17;
    public String channel;
    public String ifsc;
    public String account;
    public String bankName;
    public String senderNo;
    public String senderName;
    public String beneName;
    /**
     * This is a boxed Double, unlike convenientFee, so it can be null when no amount was set. A
     * caller that unboxes it, for example to add the fee, then gets a NullPointerException.
     */
    public Double requestedAmount;
    /**
     * This is a primitive double, so a missing fee reads as 0.0 rather than null.
     */
    public double convenientFee;
    public String status;
    public int tid;
    public int userID;
    public String transactionID;
    public String name;
    public String mobileNo;
    /**
     * The numeric statuscode and the text status are independent fields and are not kept in sync
     * with each other.
     */
    public int statuscode;
    /**
     * The date stays a raw string, so any parsing or formatting is left to the caller.
     */
    public String entryDate;
    /**
     * This flag and the other boolean flags default to false when not set, so a missing value
     * reads the same as an explicit false.
     */
    public boolean isError;
    public int wid;
    public String liveID;
    public String opName;
    public String customerMobile;
    public String displayAccount;
    public String address;
    public String pinCode;
    public String companyName;
    public String billerID;
    public String email;
    public boolean isInvoice;
    public boolean isPdf;
    public boolean isBBPS;
    public String companyAddress;
    public String companyPhone;
    public String companyMobile;
    public String mobileSupport;
    public String phoneNoSupport;
    public String companyEmail;
    public String supportEmail;
    public String groupID;

    public String getCompanyEmail() {
        return companyEmail;
    }

    public int getWid() {
        return wid;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getPhoneNoSupport() {
        return phoneNoSupport;
    }

    public String getMobileSupport() {
        return mobileSupport;
    }

    public String getEmail() {
        return email;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getChannel() {
        return channel;
    }

    public String getAccount() {
        return account;
    }

    public String getBankName() {
        return bankName;
    }

    public String getSenderNo() {
        return senderNo;
    }

    public String getBeneName() {
        return beneName;
    }

    public int getUserID() {
        return userID;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public int getOid() {
        return oid;
    }

    public String getOpName() {
        return opName;
    }

    public String getDisplayAccount() {
        return displayAccount;
    }

    public String getAddress() {
        return address;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public boolean isInvoice() {
        return isInvoice;
    }

    public boolean isBBPS() {
        return isBBPS;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public double getConvenientFee() {
        return convenientFee;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getLiveID() {
        return liveID;
    }

    public int getTid() {
        return tid;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public boolean isError() {
        return isError;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Passes the boxed value through, so null reaches the caller unchanged.
     */
    public Double getRequestedAmount() {
        return requestedAmount;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getO15() {
        return o15;
    }

    public String getO16() {
        return o16;
    }

    public String getO17() {
        return o17;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getBillerID() {
        return billerID;
    }

    public String getAccountNoKey() {
        return accountNoKey;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getCompanyMobile() {
        return companyMobile;
    }

    public String getGroupID() {
        return groupID;
    }


    /**
     * Returns false unless the field was set to true.
     */
    public boolean isPdf() {
        return isPdf;
    }
}
