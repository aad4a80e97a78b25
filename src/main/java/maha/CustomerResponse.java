/*
 * Gson model for a customer reply holding CustName, Message and StatusCode, all as strings and
 * null when the key is absent. The fields are public, and each getter returns its field unchanged.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerResponse {
    @SerializedName("CustName")
    @Expose
    public String custName;
    @SerializedName("Message")
    @Expose
    public String message;
    @SerializedName("StatusCode")
    @Expose
    public String statusCode;

    public String getCustName() {
        return custName;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

}
