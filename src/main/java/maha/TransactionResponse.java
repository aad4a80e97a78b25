/*
 * Gson model for a single transaction reply. The status code, message and transaction details all
 * sit at the top level rather than in a wrapped list. All values stay raw Strings. Several keys
 * differ in case from the record in ApiResponse3, such as "RRN" against "rrn" and "Stan_no"
 * against "stan_no", so each class only maps its own JSON.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionResponse {

    /**
     * The key is "UIDAI_Code" in capitals. Gson matches it exactly, so "uidai_code" would leave
     * this field null.
     */
    @SerializedName("UIDAI_Code")
    @Expose
    public String UIDAICode;

    @SerializedName("CustNo")
    @Expose
    public String custNo;

    @SerializedName("dt")
    @Expose
    public String dt;

    @SerializedName("bcloc")
    @Expose
    public String bcloc;

    @SerializedName("bcmobile")
    @Expose
    public String bcmobile;

    @SerializedName("bcemail")
    @Expose
    public String bcemail;

    @SerializedName("bcname")
    @Expose
    public String bcname;

    @SerializedName("txn_status")
    @Expose
    public String txnStatus;

    /**
     * The field name rRN is used as it stands. It is read through getRrn.
     */
    @SerializedName("RRN")
    @Expose
    public String rRN;

    @SerializedName("Stan_no")
    @Expose
    public String stanNo;

    @SerializedName("Terminal_id")
    @Expose
    public String terminalId;

    @SerializedName("agent_Id")
    @Expose
    public String agentId;

    @SerializedName("Amount")
    @Expose
    public String amount;

    @SerializedName("bankmessage")
    @Expose
    public String bankMessage;

    /**
     * The status and message arrive in the same object as the transaction fields. Callers should
     * check StatusCode before trusting the other values.
     */
    @SerializedName("StatusCode")
    @Expose
    public String statusCode;

    @SerializedName("Message")
    @Expose
    public String message;

    /**
     * The balance text is kept as sent, with no parsing of amounts.
     */
    @SerializedName("Balance_Details")
    @Expose
    public String balanceDetails;

    public String getCustNo() {
        return custNo;
    }

    public String getDate() {
        return dt;
    }

    public String getRrn() {
        return rRN;
    }

    public String getStanNo() {
        return stanNo;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public String getUidaiCode() {
        return UIDAICode;
    }

    public String getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getBalanceDetails() {
        return balanceDetails;
    }

    public String getBankMessage() {
        return bankMessage;

    }

    public String getBcEmail() {
        return bcemail;
    }

    public String getBcLocation() {
        return bcloc;
    }

    public String getBcMobile() {
        return bcmobile;
    }

    public String getBcName() {
        return bcname;
    }
}
