package maha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of gateway2ministatement: a status, a message and the transaction with the balance and
 * the mini statement.
 */
public class BalanceInquiryResponse {
    @SerializedName("statuscode")
    @Expose
    public String statusCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("Data")
    @Expose
    public List<TransactionData> data = null;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public List<TransactionData> getData() {
        return data;
    }

    public class TransactionData {
        @SerializedName("customeraadharno")
        @Expose
        public String aadharNo;
        @SerializedName("balance_details")
        @Expose
        public String balance;
        @SerializedName("bankmessage")
        @Expose
        public String bankMessage;
        @SerializedName("bcemail")
        @Expose
        public String bcEmail;
        @SerializedName("bcmobile")
        @Expose
        public String bcMobile;
        @SerializedName("bcname")
        @Expose
        public String bcName;
        @SerializedName("custno")
        @Expose
        public String custno;
        @SerializedName("dt")
        @Expose
        public String dateTime;
        @SerializedName("ministatement")
        @Expose
        public String ministatement;
        @SerializedName("rrn")
        @Expose
        public String rrn;
        @SerializedName("stan_no")
        @Expose
        public String stanNo;
        @SerializedName("txn_status")
        @Expose
        public String txnStatus;

        public String getAadharNo() {
            return aadharNo;
        }

        public String getBalance() {
            return balance;
        }

        public String getBankMessage() {
            return bankMessage;
        }

        public String getBcEmail() {
            return bcEmail;
        }

        public String getBcMobile() {
            return bcMobile;
        }

        public String getBcName() {
            return bcName;
        }

        public String getCustno() {
            return custno;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getMinistatement() {
            return ministatement;
        }

        public String getRrn() {
            return rrn;
        }

        public String getStanNo() {
            return stanNo;
        }

        public String getTxnStatus() {
            return txnStatus;
        }
    }
}
