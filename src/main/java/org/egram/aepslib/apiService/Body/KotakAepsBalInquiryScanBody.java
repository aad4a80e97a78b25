package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import maha.AepsDeviceInfo;

/**
 * Body of gateway3balanceenquiry: the customer, the bank and the captured fingerprint.
 * The fingerprint fields (ci, dc, mc, mi, skey, hmac, ts, the PID data) and the Aadhaar
 * number and bank IIN come from AepsDeviceInfo.
 */
public class KotakAepsBalInquiryScanBody extends AepsDeviceInfo {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("custmobile")
    @Expose
    public String mobile;

    public KotakAepsBalInquiryScanBody(String bcId, String mobile) {
        this.bcId = bcId;
        this.mobile = mobile;
    }
}
