/*
 * Gson model of a plain server reply with status, StatusCode and Message keys, each bound to a
 * field by @SerializedName and returned as a String by its getter.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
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

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
