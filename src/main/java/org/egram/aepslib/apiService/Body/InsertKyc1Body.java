package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of insertkyc1: checks an agent's mobile number before onboarding.
 */
public class InsertKyc1Body {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("mobile")
    @Expose
    public String mobile;

    public InsertKyc1Body(String bcId, String mobile) {
        this.bcId = bcId;
        this.mobile = mobile;
    }
}
