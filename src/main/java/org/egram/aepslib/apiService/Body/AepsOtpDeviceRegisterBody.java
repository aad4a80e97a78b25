/*
 * Sends only the agent id and the phone as bc_id and phone; no device details are part of this
 * body.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of DeviceOTP: asks for the OTP that allows registering a new fingerprint device.
 */
public class AepsOtpDeviceRegisterBody {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("phone")
    @Expose
    public String phone;

    public AepsOtpDeviceRegisterBody(String bcId, String phone) {
        this.bcId = bcId;
        this.phone = phone;
    }
}
