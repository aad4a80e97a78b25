/*
 * Gathers the agent id, customer mobile, name and OTP, which Gson writes as bc_id, custmobile,
 * custname and otp.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of CustRegistration: registers a customer with the OTP sent to the mobile.
 */
public class AepsCustRegistrationBody {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("custmobile")
    @Expose
    public String mobile;
    @SerializedName("custname")
    @Expose
    public String name;
    @SerializedName("otp")
    @Expose
    public String otp;

    /**
     * The values are stored as passed; nothing is trimmed or validated.
     */
    public AepsCustRegistrationBody(String bcId, String mobile, String name, String otp) {
        this.bcId = bcId;
        this.mobile = mobile;
        this.name = name;
        this.otp = otp;
    }
}
