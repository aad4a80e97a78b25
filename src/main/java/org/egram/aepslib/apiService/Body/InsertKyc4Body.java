package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of insertkyc4: one KYC image of the agent, by its document type.
 */
public class InsertKyc4Body {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("doctype")
    @Expose
    public String docType;
    @SerializedName("image")
    @Expose
    public String image;

    public InsertKyc4Body(String bcId, String docType, String image) {
        this.bcId = bcId;
        this.docType = docType;
        this.image = image;
    }
}
