/*
 * Unlike most subclasses, its own field comes first in the constructor. ApiUtilMethods.PincodeArea
 * passes the pincode as typed.
 */
package com.melvevia.cheeknatelecom.Api.Request;

/**
 * Asks for the areas of a pincode.
 */
public class PincodeRequest extends BasicRequest {
    String pincode;

    public PincodeRequest(String pincode, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        super(userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.pincode = pincode;
    }
}
