/*
 * Names the agent by bc_id and phone and names the new device by its name, serial number and id,
 * all of them strings.
 */
package org.egram.aepslib.apiService.Body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of NewDeviceReg: the fingerprint device that replaces the registered one.
 */
public class AepsChangeDeviceRegisterBody {
    @SerializedName("bc_id")
    @Expose
    public String bcId;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("device_name")
    @Expose
    public String deviceName;
    /**
     * The annotation, not the field name, sets the JSON key: serialNo goes out as device_sno, and
     * deviceId goes out as deviceid with no underscore.
     */
    @SerializedName("device_sno")
    @Expose
    public String serialNo;
    @SerializedName("deviceid")
    @Expose
    public String deviceId;

    public AepsChangeDeviceRegisterBody(String bcId, String phone, String deviceName, String serialNo, String deviceId) {
        this.bcId = bcId;
        this.phone = phone;
        this.deviceName = deviceName;
        this.serialNo = serialNo;
        this.deviceId = deviceId;
    }
}
