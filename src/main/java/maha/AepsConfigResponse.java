/*
 * Gson fills these public fields from a configuration JSON reply: status code and message, user
 * id, logo URLs, contact details for a new and an existing cp, device serial and id, bc contact
 * details, salt and secret key strings, amount limits, and Boolean flags. Each field can be read
 * directly or through its matching getter, and this class never writes any of them. An instance
 * holds whatever the reply carried, with null for every key the reply left out.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AepsConfigResponse {

    @SerializedName("Message")
    @Expose
    public String message;
    @SerializedName("UserId")
    @Expose
    public String userId;
    @SerializedName("StatusCode")
    @Expose
    public String statusCode;
    @SerializedName("androidlogourl")
    @Expose
    public String androidLogoUrl;
    @SerializedName("newcpphone")
    @Expose
    public String newCpPhone;
    @SerializedName("newcpid")
    @Expose
    public String newCpId;
    @SerializedName("newcpcompanyname")
    @Expose
    public String newCpCompanyName;
    @SerializedName("newcpemail")
    @Expose
    public String newCpEmail;
    /**
     * The key here is spelled exstingcpid, unlike existingcpphone and the other existing keys. The
     * reply must use that exact spelling for existingCpId to be filled.
     */
    @SerializedName("exstingcpid")
    @Expose
    public String existingCpId;
    @SerializedName("existingcpphone")
    @Expose
    public String existingCpPhone;
    @SerializedName("existingcpcompanyname")
    @Expose
    public String existingCpCompanyName;
    @SerializedName("existingcpemail")
    @Expose
    public String existingCpEmail;
    @SerializedName("newcplogourl")
    @Expose
    public String newCpLogoUrl;
    @SerializedName("existingcplogourl")
    @Expose
    public String existingCpLogoUrl;
    @SerializedName("device_sno")
    @Expose
    public String deviceSerialNo;
    @SerializedName("deviceid")
    @Expose
    public String deviceId;

    @SerializedName("PhoneBc")
    @Expose
    public String bcPhone;
    @SerializedName("EmailidBc")
    @Expose
    public String bcEmail;
    @SerializedName("bc_id")
    @Expose
    public String bcId;

    /**
     * Both keys arrive as plain strings and are handed out unchanged through getSaltkey and
     * getSecretkey.
     */
    @SerializedName("saltkey")
    @Expose
    public String saltkey;
    @SerializedName("secretkey")
    @Expose
    public String secretkey;
    /**
     * The limits are strings, not numbers, so callers must parse them, e.g. "500" to 500. A
     * missing key gives null, and a non-numeric value only fails when a caller parses it, not
     * during Gson mapping.
     */
    @SerializedName("maxamt")
    @Expose
    public String maxAmount;
    @SerializedName("miniamt")
    @Expose
    public String miniAmount;

    /**
     * The flags use the Boolean wrapper, so a key absent from the JSON gives null rather than
     * false. Unboxing such a null into boolean, e.g. if (getPipe1Enabled()), throws
     * NullPointerException.
     */
    @SerializedName("pipe2")
    @Expose
    public Boolean pipe2Enabled;
    @SerializedName("pipe1")
    @Expose
    public Boolean pipe1Enabled;
    @SerializedName("pipe3")
    @Expose
    public Boolean pipe3Enabled;

    /**
     * The three live flags follow the same null-when-absent rule as the pipe flags.
     */
    @SerializedName("isequitaslive")
    @Expose
    public Boolean equitasLive;

    @SerializedName("isicicilive")
    @Expose
    public Boolean iciciLive;

    @SerializedName("iskotaklive")
    @Expose
    public Boolean kotakLive;


    public String getAndroidLogoUrl() {
        return androidLogoUrl;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public String getDeviceId() {
        return deviceId;
    }


    public String getBcEmail() {
        return bcEmail;
    }

    public String getExistingCpCompanyName() {
        return existingCpCompanyName;
    }

    public String getExistingCpEmail() {
        return existingCpEmail;
    }

    public String getExistingCpLogoUrl() {
        return existingCpLogoUrl;
    }

    public String getExistingCpPhone() {
        return existingCpPhone;
    }

    public String getExistingCpId() {
        return existingCpId;
    }

    public Boolean getEquitasLive() {
        return equitasLive;
    }

    public Boolean getIciciLive() {
        return iciciLive;
    }

    public String getBcId() {
        return bcId;
    }

    public String getMessage() {
        return message;
    }

    public String getSaltkey() {
        return saltkey;
    }

    public String getSecretkey() {
        return secretkey;
    }

    /**
     * StatusCode is a String, so callers must compare it with equals or equalsIgnoreCase, as the
     * callbacks here do with other replies, not with ==.
     */
    public String getStatusCode() {
        return statusCode;
    }

    public String getUserId() {
        return userId;
    }

    public Boolean getKotakLive() {
        return kotakLive;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getMiniAmount() {
        return miniAmount;
    }

    public String getNewCpCompanyName() {
        return newCpCompanyName;
    }

    public String getNewCpEmail() {
        return newCpEmail;
    }

    public String getNewCpId() {
        return newCpId;
    }

    public String getNewCpLogoUrl() {
        return newCpLogoUrl;
    }

    public String getNewCpPhone() {
        return newCpPhone;
    }

    public String getBcPhone() {
        return bcPhone;
    }

    public Boolean getPipe1Enabled() {
        return pipe1Enabled;
    }

    public Boolean getPipe2Enabled() {
        return pipe2Enabled;
    }

    public Boolean getPipe3Enabled() {
        return pipe3Enabled;
    }
}
