/*
 * Gson model for a ledger reply. The top level holds a status code, a message and a list of
 * LedgerItem entries under "Data". Each entry holds the fields of one ledger line as raw Strings.
 * Amounts, fees and dates are not parsed here.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LedgerResponse {

    @SerializedName("statuscode")
    @Expose
    public String statusCode;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * This stays null when "Data" is absent, so callers need a null check as well as an empty
     * check.
     */
    @SerializedName("Data")
    @Expose
    public List<LedgerItem> data = null;

    public String getStatusCode() {
        return statusCode;
    }

    public List<LedgerItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }


    /**
     * One ledger line. The serialized names keep the server's exact spelling, such as "avail_limt"
     * and "refernceno", while the getters use corrected names. Changing a key string breaks the
     * mapping.
     */
    public class LedgerItem {
        @SerializedName("bc_id")
        @Expose
        public String bcId;

        @SerializedName("txnfee")
        @Expose
        public String txnfee;

        @SerializedName("txndate")
        @Expose
        public String txndate;

        @SerializedName("redeemtype")
        @Expose
        public String redeemtype;

        /**
         * Read through getAvailLimit. The field name and its key keep the server's spelling.
         */
        @SerializedName("avail_limt")
        @Expose
        public String availLimt;

        @SerializedName("txn_amt")
        @Expose
        public String txnAmt;

        @SerializedName("refernceno")
        @Expose
        public String refernceno;

        /**
         * There are two separate references: "refernceid" is read through getReferenceId and
         * "refernceno" through getReferenceNo.
         */
        @SerializedName("refernceid")
        @Expose
        public String refernceId;

        @SerializedName("settlementreferid")
        @Expose
        public String settlementreferid;

        @SerializedName("status")
        @Expose
        public String status;

        public String getAvailLimit(){
            return availLimt;
        }

        public String getRedeemType(){
            return redeemtype;
        }

        public String getBcId(){
            return bcId;
        }
        public String getStatus(){
            return status;
        }

        public String getReferenceId(){
            return refernceId;
        }

        public String getReferenceNo(){
            return refernceno;
        }

        public String getSettlementReferId(){
            return settlementreferid;
        }

        public String getTxnAmount(){
            return txnAmt;
        }

        public String getTxnDate(){
            return txndate;
        }

        public String getTxnFee(){
            return txnfee;
        }

    }
}
