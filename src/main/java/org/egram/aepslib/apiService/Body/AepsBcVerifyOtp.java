/*
 * Pairs the OTP with the agent id and phone, written as bc_id, phone and otp; the OTP is kept as
 * text, so leading zeros survive.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of BCVerifyOTP: the OTP that the BC agent received.
 */
public class AepsBcVerifyOtp {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("otp")
    @Expose
    public String otp;

    public AepsBcVerifyOtp(String bcId, String phone, String otp) {
        this.bcId = bcId;
        this.phone = phone;
        this.otp = otp;
    }
}
