/*
 * Repeats the session fields itself instead of extending BasicRequest, and Gson sends them under
 * the same keys. loginTypeID is a String here, so it goes out as a JSON string rather than a
 * number. Every field name is a key sent to the server.
 */
package com.melvevia.cheeknatelecom.Api.Request;

/**
 * Moves an amount from the agent's wallet walletID to the same wallet of user uid, confirmed by
 * the agent's PIN.
 */
public class WalletToWalletFTRequest {
    String userID;
    String loginTypeID;
    String appid;
    String imei;
    String regKey;
    String version;
    String serialNo;
    String sessionID;
    String session;
    int uid;
    String amount;
    String remark;
    /**
     * amount and pin are strings passed through as typed; nothing in this class checks them.
     */
    int walletID;
    String pin;

    public WalletToWalletFTRequest(String userID, String loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session, int uid, String amount, String remark, int walletID, String pin) {
        this.userID = userID;
        this.loginTypeID = loginTypeID;
        this.appid = appid;
        this.imei = imei;
        this.regKey = regKey;
        this.version = version;
        this.serialNo = serialNo;
        this.sessionID = sessionID;
        this.session = session;
        this.uid = uid;
        this.amount = amount;
        this.remark = remark;
        this.walletID = walletID;
        this.pin = pin;
    }
}
