/*
 * Gson model for the reply to a transaction request. It uses a statuscode/Data/message envelope
 * with a list of TransactionData records. Compared with BalanceResponse2, the records add
 * "txnamount" and have no "iin" field. Every value is a String, so callers parse amounts and dates
 * themselves.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TxnResponse {

    @SerializedName("statuscode")
    @Expose
    public String statusCode;
    @SerializedName("Data")
    @Expose
    public List<TransactionData> data = null;
    @SerializedName("message")
    @Expose
    public String message;

    public String getStatusCode() {
        return statusCode;
    }

    public List<TransactionData> getData() {
        return data;
    }


    public String getMessage() {
        return message;
    }


    /**
     * One transaction record. As a non-static inner class, each instance belongs to an enclosing
     * TxnResponse.
     */
    public class TransactionData {

        @SerializedName("dt")
        @Expose
        public String dateTime;
        @SerializedName("stan_no")
        @Expose
        public String stanNo;
        @SerializedName("txn_status")
        @Expose
        public String txnStatus;
        @SerializedName("bankstatuscode")
        @Expose
        public String bankStatusCode;

        @SerializedName("rrn")
        @Expose
        public String rrn;

        @SerializedName("bankmessage")
        @Expose
        public String bankMessage;

        @SerializedName("terminalid")
        @Expose
        public String terminalId;

        @SerializedName("custno")
        @Expose
        public String custno;

        /**
         * The "txnamount" value is held as text. A JSON number such as 100 arrives as the string
         * "100".
         */
        @SerializedName("txnamount")
        @Expose
        public String txnAmount;
        /**
         * The "balance_details" text is kept raw; nothing here parses it.
         */
        @SerializedName("balance_details")
        @Expose
        public String balanceDetails;


        @SerializedName("bcname")
        @Expose
        public String bcName;
        @SerializedName("bcloc")
        @Expose
        public String bcLoc;
        @SerializedName("bcemail")
        @Expose
        public String bcEmail;
        @SerializedName("bcmobile")
        @Expose
        public String bcMobile;

        public String getDateTime() {
            return dateTime;
        }

        public String getStanNo() {
            return stanNo;
        }

        public String getTxnStatus() {
            return txnStatus;
        }

        public String getBankStatusCode() {
            return bankStatusCode;
        }


        public String getRrn() {
            return rrn;
        }

        public String getTerminalId() {
            return terminalId;
        }

        public String getTxnAmount() {
            return txnAmount;
        }

        public String getCustno() {
            return custno;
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

        /**
         * This getter is named getBcLocation even though the field is bcLoc and the key is
         * "bcloc"; BalanceResponse2's record uses getBcLoc for the same key.
         */
        public String getBcLocation() {
            return bcLoc;
        }

        public String getBcMobile() {
            return bcMobile;
        }

        public String getBcName() {
            return bcName;
        }
    }
}
