/*
 * The searched mobileNo is the last constructor argument, after the nine session values. It is
 * sent as given under the key mobileNo.
 */
package com.melvevia.cheeknatelecom.Api.Request;

/**
 * Looks up a user by mobile number; the session fields are those of BasicRequest.
 */
public class UserDetailByMobRequest extends BasicRequest {
    String mobileNo;

    public UserDetailByMobRequest(String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session, String mobileNo) {
        super(userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.mobileNo = mobileNo;
    }
}
