/*
 * Gson model for a device and service status reply. It carries a device id, a status code and
 * status text, four short codes read from keys named by two letters, and three live flags. Each
 * value is exposed through a plain getter.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceStatusResponse {

    @SerializedName("deviceid")
    @Expose
    public String deviceId;

    /**
     * This key is "StatusCode" with capitals. Gson matches keys case-sensitively, so a lowercase
     * "statuscode" would leave this field null.
     */
    @SerializedName("StatusCode")
    @Expose
    public String statusCode;

    @SerializedName("CD")
    @Expose
    public String cdCode;

    @SerializedName("CW")
    @Expose
    public String cwCode;

    @SerializedName("BE")
    @Expose
    public String beCode;

    @SerializedName("MS")
    @Expose
    public String msCode;

    @SerializedName("status")
    @Expose
    public String status;

    /**
     * The three flags are primitive booleans. When a key is missing, Gson leaves the field at
     * false rather than null.
     */
    @SerializedName("isservicelive")
    @Expose
    public boolean isServiceLive;

    @SerializedName("isicicilive")
    @Expose
    public boolean isIciciLive;

    @SerializedName("iskotaklive")
    @Expose
    public boolean isKotakLive;

    public String getDeviceId() {
        return deviceId;
    }

    public String getBeCode() {
        return beCode;
    }

    public String getCdCode() {
        return cdCode;
    }

    public String getCwCode() {
        return cwCode;
    }

    public boolean isIciciLive() {
        return isIciciLive;
    }

    public boolean isKotakLive() {
        return isKotakLive;
    }

    public boolean isServiceLive() {
        return isServiceLive;
    }

    public String getMsCode() {
        return msCode;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
