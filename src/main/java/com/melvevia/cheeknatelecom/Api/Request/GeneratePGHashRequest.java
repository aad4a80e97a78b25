/*
 * The constructor takes the session values first and the three hash values last, the reverse of
 * most requests. hashName, hashString and postSalt are sent unchanged under those keys.
 */
package com.melvevia.cheeknatelecom.Api.Request;

/**
 * Asks the app's server to sign a payment gateway hash string (hashName, hashString and postSalt
 * as the checkout gives them); the session fields are those of BasicRequest.
 */
public class GeneratePGHashRequest extends BasicRequest {
    String hashName;
    String hashString;
    String postSalt;

    public GeneratePGHashRequest(String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session, String hashName, String hashString, String postSalt) {
        super(userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.hashName = hashName;
        this.hashString = hashString;
        this.postSalt = postSalt;
    }
}
