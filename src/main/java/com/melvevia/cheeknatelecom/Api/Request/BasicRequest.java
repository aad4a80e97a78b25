/*
 * Gson turns these fields into the JSON body under their own names, so each field name is a key
 * sent to the server. Subclass fields are added to the same JSON object. ApiUtilMethods fills the
 * values from the stored login and the device identity.
 */
package com.melvevia.cheeknatelecom.Api.Request;

/**
 * The body every logged-in call carries: who asks, from which app and device, in which session.
 */
public class BasicRequest {
    String userID;
    int loginTypeID;
    String appid;
    String imei;
    String regKey;
    String version;
    String serialNo;
    String sessionID;
    String session;

    public BasicRequest(String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this.userID = userID;
        this.loginTypeID = loginTypeID;
        this.appid = appid;
        this.imei = imei;
        this.regKey = regKey;
        this.version = version;
        this.serialNo = serialNo;
        this.sessionID = sessionID;
        this.session = session;
    }
}
