/*
 * Gson model for a balance-enquiry reply: an envelope of status code, message and a "Data" list
 * whose elements are BalanceData2 records of one transaction and its business-correspondent
 * details. Each @SerializedName ties a field to its JSON key, so a Java field can be renamed
 * freely but changing a key string breaks parsing. Every value is held as a String, so callers
 * must parse any numbers or dates themselves.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceResponse2 {

    @SerializedName("statuscode")
    @Expose
    public String statusCode;
    @SerializedName("Data")
    @Expose
    public List<BalanceData2> data = null;
    @SerializedName("message")
    @Expose
    public String message;

    public String getStatusCode() {
        return statusCode;
    }

    public List<BalanceData2> getData() {
        return data;
    }


    public String getMessage() {
        return message;
    }


    /**
     * One element of the "Data" array. It is a non-static inner class, so each instance belongs to
     * an enclosing BalanceResponse2.
     */
    public class BalanceData2 {

        @SerializedName("dt")
        @Expose
        public String dateTime;
        @SerializedName("stan_no")
        @Expose
        public String stanNo;
        @SerializedName("txn_status")
        @Expose
        public String txnStatus;

        @SerializedName("iin")
        @Expose
        public String iin;
        @SerializedName("rrn")
        @Expose
        public String rrn;
        @SerializedName("bankmessage")
        @Expose
        public String bankMessage;
        @SerializedName("bankstatuscode")
        @Expose
        public String bankStatusCode;
        @SerializedName("terminalid")
        @Expose
        public String terminalId;
        @SerializedName("custno")
        @Expose
        public String custno;
        /**
         * The "balance_details" text is kept exactly as the server sent it; nothing here splits or
         * parses it.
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

        public String getIin() {
            return iin;
        }

        public String getRrn() {
            return rrn;
        }

        public String getTerminalId() {
            return terminalId;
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

        public String getBcLoc() {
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
