/*
 * Pairs an OTP with a new password as a request body; Gson writes them under the keys OTP and
 * NewPassword, and no shown method changes them after construction.
 */
package com.melvevia.cheeknatelecom.Api.Request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParamRequest {

    public ParamRequest(String OTP, String newPassword) {
        this.OTP = OTP;
        NewPassword = newPassword;
    }

    @SerializedName("OTP")
    @Expose
    private String OTP;

    @SerializedName("NewPassword")
    @Expose
    private String NewPassword;

    public String getOTP() {
        return OTP;
    }

    public String getNewPassword() {
        return NewPassword;
    }


}
