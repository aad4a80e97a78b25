/*
 * Holds only the agent id and the customer mobile, written as bc_id and custmobile; no name or OTP
 * is sent in this body.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of CustResendOTP: sends a registration OTP to a new customer's mobile.
 */
public class AepsCustResendOtpBody {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("custmobile")
    @Expose
    public String mobile;

    public AepsCustResendOtpBody(String bcId, String mobile) {
        this.bcId = bcId;
        this.mobile = mobile;
    }
}
