/*
 * Does not extend BasicRequest, so it carries no session or regKey fields. Gson sends its six
 * fields by name as the login body, the password included.
 */
package com.melvevia.cheeknatelecom.Api.Request;

/**
 * The agent's credentials with the app and device identity.
 */
public class LoginRequest {
    String userID;
    String password;
    String appid;
    String imei;
    String version;
    String serialNo;

    public LoginRequest(String userID, String password, String appid, String imei, String version, String serialNo) {
        this.userID = userID;
        this.password = password;
        this.appid = appid;
        this.imei = imei;
        this.version = version;
        this.serialNo = serialNo;
    }
}
