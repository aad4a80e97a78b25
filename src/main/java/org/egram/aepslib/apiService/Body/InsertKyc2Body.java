package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of insertkyc2: checks an agent's e-mail address before onboarding.
 */
public class InsertKyc2Body {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("email")
    @Expose
    public String email;

    public InsertKyc2Body(String bcId, String email) {
        this.bcId = bcId;
        this.email = email;
    }
}
