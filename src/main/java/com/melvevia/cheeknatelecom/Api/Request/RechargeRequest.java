/*
 * oid, accountNo, mobileNo and amount come first in the constructor, ahead of the BasicRequest
 * values. amount travels as a string, so its format is whatever the caller passes; nothing here
 * parses or range-checks it.
 */
package com.melvevia.cheeknatelecom.Api.Request;

/**
 * Pays an amount to an operator for an account (for a FASTag: the vehicle number), from the
 * agent's prepaid wallet.
 */
public class RechargeRequest extends BasicRequest {
    int oid;
    String accountNo;
    String mobileNo;
    String amount;

    public RechargeRequest(int oid, String accountNo, String mobileNo, String amount, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        super(userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.oid = oid;
        this.accountNo = accountNo;
        this.mobileNo = mobileNo;
        this.amount = amount;
    }
}
