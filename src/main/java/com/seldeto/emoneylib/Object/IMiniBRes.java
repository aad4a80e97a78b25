/*
 * Has an outer code and message for the call itself, plus an optional Data block with the
 * transaction's details. It offers getters only, so callers can read it but not change it.
 */
package com.seldeto.emoneylib.Object;

/** Answer of SDK/InitiateMiniBank and SDK/UpdateMiniBankStatus. */
public class IMiniBRes {
    private int statuscode;
    private String msg;
    /**
     * Stays null unless the reply carries a data block, so check it before reading any field.
     */
    private Data data;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static, so it can exist without an outer instance. It carries its own statuscode apart from
     * the outer one, so the call and the transaction each report a code.
     */
    public static class Data {
        private String tid;
        private int statuscode;
        private String apiRequestID;
        private String bankName;
        private String amount;
        /**
         * Every detail except the code is a String, so amount and balance need parsing before any
         * arithmetic.
         */
        private String cardNumber;
        private String balance;
        private String transactionTime;
        private String liveID;
        private String transactionID;

        public String getTid() {
            return tid;
        }

        public int getStatuscode() {
            return statuscode;
        }

        public String getApiRequestID() {
            return apiRequestID;
        }

        public String getBankName() {
            return bankName;
        }

        public String getAmount() {
            return amount;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getBalance() {
            return balance;
        }

        public String getTransactionTime() {
            return transactionTime;
        }

        public String getLiveID() {
            return liveID;
        }

        public String getTransactionID() {
            return transactionID;
        }
    }
}
