/*
 * Carries the partner id, the agent id and the phone, which Gson writes under the names cp_id,
 * bc_id and phone.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of getcpdetailsSDK: the client (partner) and its BC agent asking for the SDK configuration.
 */
public class AepsAuthorizedClientBody {
    @SerializedName("cp_id")
    @Expose
    public String cpId;
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("phone")
    @Expose
    public String phone;

    /**
     * The arguments are stored as given, with no checks.
     */
    public AepsAuthorizedClientBody(String cpId, String bcId, String phone) {
        this.cpId = cpId;
        this.bcId = bcId;
        this.phone = phone;
    }
}
