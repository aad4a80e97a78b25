/*
 * Gson model for a transaction-list reply: a status code, a message and a list of entries. Each
 * entry maps the server's short, snake-case or run-together JSON keys to readable field names.
 * Every field carries @Expose, so all of them still take part when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. Getters return the raw strings with no conversion, so
 * absent keys come back as null.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionListResponse {

    /**
     * The status code is text, so callers must compare it as a string.
     */
    @SerializedName("statuscode")
    @Expose
    public String statusCode;
    @SerializedName("Data")
    @Expose
    public List<TransactionEntry> data = null;
    @SerializedName("message")
    @Expose
    public String message;

    public String getStatusCode() {
        return statusCode;
    }

    public List<TransactionEntry> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Declared as a non-static inner class, so an instance created in Java code needs an enclosing
     * TransactionListResponse, as in outer.new TransactionEntry().
     */
    public class TransactionEntry {

        @SerializedName("dt")
        @Expose
        public String dateTime;
        @SerializedName("stan_no")
        @Expose
        public String stanNumber;
        @SerializedName("txn_status")
        @Expose
        public String txnStatus;
        @SerializedName("bankstatuscode")
        @Expose
        public String bankStatusCode;
        @SerializedName("iin")
        @Expose
        public String issuerNumber;
        @SerializedName("rrn")
        @Expose
        public String retrievalReferenceNumber;
        @SerializedName("terminalid")
        @Expose
        public String terminalId;
        @SerializedName("customeraadharno")
        @Expose
        public String aadhaarNumber;
        @SerializedName("customername")
        @Expose
        public String customerName;
        @SerializedName("refid")
        @Expose
        public String refId;
        @SerializedName("uidai_code")
        @Expose
        public String uidaiCode;
        /**
         * Within entries, custno is the only field whose Java name is the same as its JSON key.
         */
        @SerializedName("custno")
        @Expose
        public String custno;
        /**
         * Arrives as one string, not a structured object, so any breakdown must be parsed by the
         * caller.
         */
        @SerializedName("balance_details")
        @Expose
        public String balanceDetails;
        @SerializedName("bankmessage")
        @Expose
        public String bankMessage;
        @SerializedName("bcemail")
        @Expose
        public String bcEmail;
        @SerializedName("bcloc")
        @Expose
        public String bcLocation;
        @SerializedName("bcmobile")
        @Expose
        public String bcMobile;
        @SerializedName("bcname")
        @Expose
        public String bcName;

        public String getDateTime() {
            return dateTime;
        }

        public String getStanNumber() {
            return stanNumber;
        }

        public String getTxnStatus() {
            return txnStatus;
        }

        public String getBankStatusCode() {
            return bankStatusCode;
        }

        public String getIssuerNumber() {
            return issuerNumber;
        }

        public String getRetrievalReferenceNumber() {
            return retrievalReferenceNumber;
        }

        public String getTerminalId() {
            return terminalId;
        }

        public String getAadhaarNumber() {
            return aadhaarNumber;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getRefId() {
            return refId;
        }

        public String getUidaiCode() {
            return uidaiCode;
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

        public String getBcLocation() {
            return bcLocation;
        }

        public String getBcMobile() {
            return bcMobile;
        }

        public String getBcName() {
            return bcName;
        }
    }

}
