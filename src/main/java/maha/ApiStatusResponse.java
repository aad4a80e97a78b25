/*
 * Gson model mapping the JSON keys Message and StatusCode. registerNewDevice returns a list of
 * these.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiStatusResponse {
    @Expose
    @SerializedName("Message")
    public String message;
    @Expose
    @SerializedName("StatusCode")
    public String statusCode;

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
