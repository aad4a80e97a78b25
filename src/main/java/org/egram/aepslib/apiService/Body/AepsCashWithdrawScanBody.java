/*
 * Adds the agent id, customer mobile and amount, written as bc_id, custmobile and amount, to the
 * fields inherited from AepsDeviceInfo.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import maha.AepsDeviceInfo;

/**
 * Body of CashWithdrawalSDK and gateway2cashwithdrawal: the balance enquiry body with the amount.
 * The fingerprint fields (ci, dc, mc, mi, skey, hmac, ts, the PID data) and the Aadhaar
 * number and bank IIN come from AepsDeviceInfo.
 */
public class AepsCashWithdrawScanBody extends AepsDeviceInfo {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("custmobile")
    @Expose
    public String mobile;
    /**
     * Kept as a String, so the amount goes out exactly as given: "500" stays "500" rather than
     * becoming 500.0.
     */
    @SerializedName("amount")
    @Expose
    public String amount;

    public AepsCashWithdrawScanBody(String bcId, String mobile, String amount) {
        this.bcId = bcId;
        this.mobile = mobile;
        this.amount = amount;
    }
}
