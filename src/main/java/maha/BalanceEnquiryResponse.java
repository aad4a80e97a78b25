/*
 * Gson model of a balance-enquiry reply, each JSON key bound to a field by @SerializedName and
 * read back through a getter. Every value, the balance included, is kept as a String, so any
 * parsing or formatting is left to the caller. The StatusCode and Message keys match the ones
 * ApiResponse uses.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceEnquiryResponse {


    /**
     * Filled from the key "dt"; the text is stored as sent, with no date parsing.
     */
    @SerializedName("dt")
    @Expose
    public String date;
    @SerializedName("Stan_no")
    @Expose
    public String stanNo;
    @SerializedName("RRN")
    @Expose
    public String rrn;
    @SerializedName("UIDAI_Code")
    @Expose
    public String uidaiCode;
    @SerializedName("TXN_Status")
    @Expose
    public String txnStatus;
    @SerializedName("CustNo")
    @Expose
    public String custNo;
    @SerializedName("bcmobile")
    @Expose
    public String bcMobile;
    @SerializedName("bcemail")
    @Expose
    public String bcEmail;
    @SerializedName("bcloc")
    @Expose
    public String bcLocation;
    @SerializedName("bcname")
    @Expose
    public String bcName;
    /**
     * Balance_Details is a String, not a number; parse it before comparing or adding.
     */
    @SerializedName("Balance_Details")
    @Expose
    public String balanceDetails;
    @SerializedName("bankmessage")
    @Expose
    public String bankMessage;
    /**
     * Filled from StatusCode; like every field here it stays null when its key is absent from the
     * JSON.
     */
    @SerializedName("StatusCode")
    @Expose
    public String statusCode;
    @SerializedName("Message")
    @Expose
    public String message;

    public String getDate() {
        return date;
    }

    /**
     * @return The rrn
     */
    public String getRrn() {
        return rrn;
    }

    /**
     * @return The stanNo
     */
    public String getStanNo() {
        return stanNo;
    }

    /**
     * @return The txnStatus
     */
    public String getTxnStatus() {
        return txnStatus;
    }




    /**
     * @return The uidaiCode
     */
    public String getUidaiCode() {
        return uidaiCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getBalanceDetails() {
        return balanceDetails;
    }

    public String getBankMessage() {
        return bankMessage;
    }

    public String getBcEmail() {
        return bcEmail;
    }

    public String getBcLocation() {
        return bcLocation;
    }

    public String getBcMobile() {
        return bcMobile;
    }

    public String getBcName() {
        return bcName;
    }

    public String getCustNo() {
        return custNo;
    }

}
