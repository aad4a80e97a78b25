/*
 * Gson model for a response that wraps a list of transaction records. The top level holds a status
 * code, a message and the records under the "Data" key, and each record is an inner
 * TransactionData. Every value, including amounts and dates, is kept as the raw String from the
 * JSON and nothing is parsed. Callers read the fields through the getters.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse3 {


    @SerializedName("statuscode")
    @Expose
    public String statusCode;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * This stays null when the JSON has no "Data" key. Callers must check for null as well as for
     * an empty list before they index into it.
     */
    @SerializedName("Data")
    @Expose
    public List<TransactionData> data = null;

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
     * One transaction record. Field names follow the server's keys, and the getters give some of
     * them clearer names, for example dt through getDate and bankstatuscode through
     * getBankStatusCode.
     */
    public class TransactionData {

        @SerializedName("stan_no")
        @Expose
        public String stanNo;

        @SerializedName("bcmobile")
        @Expose
        public String bcmobile;

        @SerializedName("bcemail")
        @Expose
        public String bcemail;

        @SerializedName("bcloc")
        @Expose
        public String bcloc;

        @SerializedName("bcname")
        @Expose
        public String bcname;

        @SerializedName("uidai_code")
        @Expose
        public String uidaiCode;

        @SerializedName("dt")
        @Expose
        public String dt;

        @SerializedName("bankmessage")
        @Expose
        public String bankmessage;

        @SerializedName("balance_details")
        @Expose
        public String balanceDetails;

        @SerializedName("rrn")
        @Expose
        public String rrn;

        @SerializedName("txn_status")
        @Expose
        public String txnStatus;

        @SerializedName("bankstatuscode")
        @Expose
        public String bankstatuscode;

        @SerializedName("terminalid")
        @Expose
        public String terminalid;

        @SerializedName("custno")
        @Expose
        public String custno;

        @SerializedName("customername")
        @Expose
        public String customerName;

        /**
         * The amount stays a String exactly as the server sent it. Any arithmetic or formatting
         * needs the caller to parse it first.
         */
        @SerializedName("txnamount")
        @Expose
        public String txnamount;

        @SerializedName("customeraadharno")
        @Expose
        public String customeraadharno;

        @SerializedName("refid")
        @Expose
        public String refId;

        /**
         * Returns the raw dt string as sent. No date parsing or time-zone handling happens here.
         */
        public String getDate() {
            return dt;
        }

        public String getStanNo() {
            return stanNo;
        }

        public String getTxnStatus() {
            return txnStatus;
        }

        public String getBankStatusCode() {
            return bankstatuscode;
        }

        public String getRrn() {
            return rrn;
        }

        public String getTerminalId(){
            return terminalid;
        }

        public String getTxnAmount(){
            return txnamount;
        }

        public String getCustomerAadhaarNo(){
            return customeraadharno;
        }

        public String getCustomerName(){
            return customerName;
        }

        public String getRefId(){
            return refId;
        }

        public String getUidaiCode(){
            return uidaiCode;
        }

        public String getCustno() {
            return custno;
        }

        public String getBalanceDetails() {
            return balanceDetails;
        }
        public String getBankMessage() {
            return bankmessage;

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

}
