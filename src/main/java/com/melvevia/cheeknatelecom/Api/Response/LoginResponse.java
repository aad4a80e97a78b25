/*
 * Stands alone rather than extending BasicResponse, so it cannot go through
 * ApiUtilMethods.enqueue. getLoginResponse rebuilds it with Gson from the stored JSON. Check data
 * for null when statuscode is not 1.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.LoginData;

/**
 * The login answer; statuscode 1 carries the agent's data, which is stored in AppPreferences under
 * ApplicationConstant.LoginPref and read back by ApiUtilMethods.getLoginResponse.
 */
public class LoginResponse {
    int statuscode;
    String msg;
    boolean isVersionValid;
    LoginData data;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public LoginData getData() {
        return data;
    }
}
