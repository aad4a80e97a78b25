/*
 * Holds only the agent id and the phone, which Gson writes as bc_id and phone, with no further
 * fields or checks.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of BCOTP and BCResendOTP: sends an OTP to the BC agent's phone.
 */
public class AepsBcOtpBody {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("phone")
    @Expose
    public String phone;

    public AepsBcOtpBody(String bcId, String phone) {
        this.bcId = bcId;
        this.phone = phone;
    }
}
