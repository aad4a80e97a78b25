package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of insertkyc3: registers the agent with the checked mobile and e-mail.
 */
public class InsertKyc3Body {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("pincode")
    @Expose
    public String pincode;

    public InsertKyc3Body(String bcId, String name, String mobile, String email, String address, String pincode) {
        this.bcId = bcId;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.address = address;
        this.pincode = pincode;
    }
}
