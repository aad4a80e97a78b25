/*
 * Sends the agent id, the phone and the coordinates, all as strings.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of LatLong: the agent's position, checked with the agent's device and service status before a transaction.
 */
public class AepsLatLongBody {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("lat")
    @Expose
    public String latitude;
    /**
     * The JSON key is long, which is a Java keyword and can't be a field name, so the annotation
     * maps longitude to it.
     */
    @SerializedName("long")
    @Expose
    public String longitude;

    public AepsLatLongBody(String bcId, String phone, String latitude, String longitude) {
        this.bcId = bcId;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
