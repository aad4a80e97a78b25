/*
 * Sends the agent id and the customer's mobile as bc_id and custmobile; the mobile is the lookup
 * key and goes out as text.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of CustomersDetailsbyMobile: looks up a customer by mobile number.
 */
public class AepsCustomersDetailsbyMobileBody {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("custmobile")
    @Expose
    public String mobile;

    public AepsCustomersDetailsbyMobileBody(String bcId, String mobile) {
        this.bcId = bcId;
        this.mobile = mobile;
    }
}
