/*
 * Gson model for a transaction-history reply. It uses the same statuscode/Data/message envelope as
 * the other replies, with Data holding one Item per past transaction. Each field maps to its JSON
 * key through @SerializedName. All values are Strings, including amount and date, so any sorting,
 * filtering or totalling needs parsing first.
 */
package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionHistoryResponse {

    @SerializedName("statuscode")
    @Expose
    public String statusCode;
    @SerializedName("Data")
    @Expose
    public List<Item> data = null;
    @SerializedName("message")
    @Expose
    public String message;

    public String getStatusCode() {
        return statusCode;
    }

    public List<Item> getData() {
        return data;
    }


    public String getMessage() {
        return message;
    }


    /**
     * One history row. Its keys differ from TxnResponse's records: the date is "trnx_date" rather
     * than "dt", the terminal id is "tid" rather than "terminalid", and the location is "bc_loc"
     * rather than "bcloc", so the two models cannot be swapped. As a non-static inner class, each
     * instance belongs to an enclosing response.
     */
    public class Item {

        @SerializedName("stan_no")
        @Expose
        public String stanNo;
        /**
         * The "trnx_date" text is kept as sent; no date format is applied here.
         */
        @SerializedName("trnx_date")
        @Expose
        public String txnDate;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("rrn")
        @Expose
        public String rrn;
        @SerializedName("bankname")
        @Expose
        public String bankName;
        @SerializedName("typeoftxn")
        @Expose
        public String txnType;
        /**
         * The "aadhar" text is kept exactly as the server sends it; this class does no masking or
         * formatting.
         */
        @SerializedName("aadhar")
        @Expose
        public String aadhar;
        @SerializedName("tid")
        @Expose
        public String terminalId;
        @SerializedName("bc_id")
        @Expose
        public String bcId;
        @SerializedName("bcname")
        @Expose
        public String bcName;
        @SerializedName("remarks")
        @Expose
        public String remarks;
        /**
         * The amount is held as text. A JSON number such as 500 is read by Gson as the string
         * "500".
         */
        @SerializedName("amount")
        @Expose
        public String amount;
        @SerializedName("bc_loc")
        @Expose
        public String bcLoc;
        @SerializedName("custname")
        @Expose
        public String custName;
        @SerializedName("cp_id")
        @Expose
        public String cpId;
        @SerializedName("phone1")
        @Expose
        public String phone1;
        @SerializedName("custmobile")
        @Expose
        public String custMobile;
        @SerializedName("mhreferid")
        @Expose
        public String mhReferId;
        @SerializedName("emailid")
        @Expose
        public String emailid;

        public String getStanNo() {
            return stanNo;
        }

        public String getRrn() {
            return rrn;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBcLoc() {
            return bcLoc;
        }

        public String getCpId() {
            return cpId;
        }

        public String getCustMobile() {
            return custMobile;
        }

        public String getMhReferId() {
            return mhReferId;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getTerminalId() {
            return terminalId;
        }

        public String getTxnDate() {
            return txnDate;
        }

        public String getTxnType() {
            return txnType;
        }

        public String getAadhar() {
            return aadhar;
        }

        public String getAmount() {
            return amount;
        }

        public String getBcId() {
            return bcId;
        }

        public String getCustName() {
            return custName;
        }

        public String getEmailid() {
            return emailid;
        }

        public String getId() {
            return id;
        }

        public String getPhone1() {
            return phone1;
        }

        public String getStatus() {
            return status;
        }

        public String getBcName() {
            return bcName;
        }
    }
}
