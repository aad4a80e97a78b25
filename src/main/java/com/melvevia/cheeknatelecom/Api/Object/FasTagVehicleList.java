/*
 * Gson model of one vehicle entry: vrn, tagId, vehClass, vehDesc and status as strings, plus
 * availableBal as a double. The fields are public and also readable through getters. A key missing
 * from the JSON leaves its string null and availableBal at 0.0, and each @SerializedName must
 * match the server key exactly.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FasTagVehicleList {
    @SerializedName("availableBal")
    @Expose
    public double availableBal;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("tagId")
    @Expose
    public String tagId;
    @SerializedName("vehClass")
    @Expose
    public String vehClass;
    @SerializedName("vehDesc")
    @Expose
    public String vehDesc;
    @SerializedName("vrn")
    @Expose
    public String vrn;

    public String getVrn() {
        return this.vrn;
    }

    public String getTagId() {
        return this.tagId;
    }

    public String getVehClass() {
        return this.vehClass;
    }

    public double getAvailableBal() {
        return this.availableBal;
    }

    public String getStatus() {
        return this.status;
    }

    public String getVehDesc() {
        return this.vehDesc;
    }
}
