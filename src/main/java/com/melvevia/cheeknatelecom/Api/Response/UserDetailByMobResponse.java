/*
 * Separate from BasicResponse, so enqueue can't handle it. The field name uDetailsWTW is the
 * reply's key, and the field stays null when the reply omits it.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.melvevia.cheeknatelecom.Api.Object.UserDetailsWTW;

/**
 * Answer of the user lookup by mobile number and of the wallet-to-wallet transfer.
 */
public class UserDetailByMobResponse {
    int statuscode;
    String msg;
    UserDetailsWTW uDetailsWTW;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public UserDetailsWTW getuDetailsWTW() {
        return uDetailsWTW;
    }
}
