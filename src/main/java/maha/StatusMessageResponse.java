/*
 * Gson model with three string fields: status, StatusCode and Message. status and StatusCode are
 * separate JSON keys, so a reply may fill either one, and each missing key leaves its field null.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusMessageResponse {
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("StatusCode")
    @Expose
    public String statusCode;

    @SerializedName("Message")
    @Expose
    public String message;


    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
